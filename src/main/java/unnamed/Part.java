package unnamed;

import javax.microedition.lcdui.Graphics;

public class Part {
	byte kind;
	ActionFile sprite; // 动画文件
	int frameIndex;    // 动作索引
	int frame;         // 当前帧
	int frameCount;    // 帧数

	/**
	 * kind is also the resource name passed to loadActionAnimation. An out-of-range frameIndex
	 * throws here.
	 */
	public Part(int kind, int frameIndex) {
		this.kind = (byte) kind;
		this.frameIndex = frameIndex;
		frame = 0;
		String[] headers = GameUtil.splitString(this.kind + "", ';');
		sprite = FishGameCanvas.loadActionAnimation(this.kind + "", headers,
				null);
		frameCount = sprite.actions[this.frameIndex].frameTotal;
	}

	public void draw(Graphics g, int cx, int cy) {
		sprite.drawActionMirrored(g, this.frameIndex, this.frame, cx, cy, false);
		frame++;
		if (frame >= frameCount) {
			frame = 0;
		}
	}
	/**
	 * Draws the given action using the frame counter of frameIndex, and does not advance it.
	 */
	public void drawFrame(Graphics g,int action,int cx, int cy) {
		sprite.drawActionMirrored(g,action, this.frame, cx, cy, false);
	}
	public void update() {
		frame++;
		if (frame >= frameCount) {
			frame = 0;
		}
	}
	
}
