/*
 * Shows a long text inside a fixed width-by-height window. The text is wrapped into lines when it
 * is set and moved vertically by a pixel offset. paint adds scrollOffset to every line's y, so
 * lower values move the text up. scrollStep and scrollBy change the offset and wrap it around, and
 * paint draws only the lines that can fall inside the window.
 */
package unnamed;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

/**
 * 长文本滚动显示控件
 */
public class ScrollText {
    // 显示的文本数组
    String[] lines;
    // 尺寸
    public int width, height;
    // 行高
    public int lineHeight;
    // 当前滚动偏移量
    public int scrollOffset;
    // 滚动速度
    int scrollSpeed;
    // 字体
    Font font;
    // 是否正在滚动
    boolean scrolling;

    /**
     * 构造函数
     * @param text 要显示的文本
     * @param width 区域宽度
     * @param height 区域高度
     * @param lineHeight 行高
     * @param scrollSpeed 滚动速度(像素/帧)
     * @param font 字体
     */
    public ScrollText(String text, int width, int height, int lineHeight, int scrollSpeed, Font font) {
        // With null text the constructor returns before setting anything, so lines stays null and
        // width, height and lineHeight stay 0.
        if (text == null) return;

        this.width = width;
        this.height = height;
        this.lineHeight = lineHeight;
        this.scrollSpeed = scrollSpeed;
        this.font = font;

        // 预处理文本为多行数组，每行宽度不超过区域宽度
        this.lines = GameUtil.wrapText(text, this.width - 5, this.font);

        // 初始化滚动位置
        scrollOffset = 0;

        // 如果文本长度大于区域高度，默认启动滚动
        if (this.lineHeight * this.lines.length > this.height) {
            // Example: lineHeight 20 and 10 lines give 200, which is over a height of 120, so
            // scrolling begins with the first line one line below the top.
            this.scrolling = true;
            this.scrollOffset = this.lineHeight;
        }
    }

    /**
     * 滚动一步
     */
    public void scrollStep() {
        if (scrolling) {
            // With 10 lines of 20 pixels, the offset wraps to height once it reaches -200, when
            // every line has left the top; the text then re-enters from the bottom edge.
            scrollOffset -= scrollSpeed;

            // 如果滚动完全部文本，重置位置
            if (scrollOffset <= -lineHeight * lines.length) {
                scrollOffset = height; // 从底部重新开始
            }
        }
    }

    /**
     * 检查是否需要滚动
     */
    public boolean needsScroll() {
        return lineHeight * lines.length > height;
    }

    /**
     * 检查是否到底
     */
    public boolean isAtEnd() {
        // With 10 lines of 20 pixels and height 120, this holds from offset -80, when the last
        // line's bottom meets the window's bottom.
        return scrollOffset <= -lineHeight * lines.length + height;
    }

    /**
     * 滚动偏移量
     */
    public void scrollBy(int offset) {
        // Wraps both ways: past the end the offset jumps to height, and at height or more it jumps
        // back to 0, the unscrolled position.
        scrollOffset = scrollOffset + offset;

        // 如果滚动完全部文本，重置位置
        if (scrollOffset <= -lineHeight * lines.length) {
            scrollOffset = height; // 从底部重新开始
        } else if (scrollOffset >= height) {
            scrollOffset = 0;
        }
    }

    /**
     * 设置显示文本
     */
    public void setText(String text) {
        // The scrolling flag is left as it was, even if the new text fits the window.
        this.lines = GameUtil.wrapText(text, this.width - 5, this.font);
        this.scrollOffset = 0; // 重置滚动位置
    }

    /**
     * 启动滚动
     */
    public void startScroll() {
        this.scrolling = true;
    }

    /**
     * 停止滚动
     */
    public void stopScroll() {
        this.scrolling = false;
    }

    /**
     * 绘制滚动文本
     * 
     * @param g 绘图上下文
     * @param x 显示区域的左上角x坐标
     * @param y 显示区域的左上角y坐标
     * @param textColor 文字颜色
     * @param outlineColor 描边颜色
     */
    public void paint(Graphics g, int x, int y, int textColor, int outlineColor) {
        // 设置裁剪区域
        g.setClip(x, y, width, height);
        // The clip set just above is not restored, so later drawing on g stays limited to this
        // area.
        g.setFont(font);

        // 计算开始显示的行
        int startLine = -scrollOffset / lineHeight;
        if (startLine < 0) {
            startLine = 0;
        }

        // 计算结束显示的行
        int endLine = (height - scrollOffset) / lineHeight + 1;
        // With height 120 and offset -50 this is 170 / 20 + 1 = 9. The clamp caps it at the last
        // index, so a short text never reads past the array.
        if (endLine > lines.length - 1) {
            endLine = lines.length - 1;
        }

        // 绘制文本行
        for (int i = startLine; i <= endLine; i++) {
            GameUtil.drawOutlinedString(
                g, 
                lines[i], 
                x, 
                y + i * lineHeight + scrollOffset, 
                textColor, 
                outlineColor
            );
        }
    }
}
