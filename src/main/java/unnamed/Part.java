package unnamed;

import javax.microedition.lcdui.Graphics;

public class Part {
	byte kind;
	ActionFile sprite; // 动画文件
	int actionIndex;   // 动作索引
	int frame;         // 当前帧
	int frameCount;    // 帧数

	/**
	 * kind is also the resource name passed to loadActionAnimation. An out-of-range actionIndex
	 * throws here.
	 */
	public Part(int kind, int actionIndex) {
		this.kind = (byte) kind;
		this.actionIndex = actionIndex;
		frame = 0;
		String[] imageNames = GameUtil.splitString(this.kind + "", ';');
		sprite = FishGameCanvas.loadActionAnimation(this.kind + "", imageNames,
				null);
		frameCount = sprite.actions[this.actionIndex].frameTotal;
	}

	public void draw(Graphics g, int cx, int cy) {
		sprite.drawActionMirrored(g, this.actionIndex, this.frame, cx, cy, false);
		frame++;
		if (frame >= frameCount) {
			frame = 0;
		}
	}
	/**
	 * Draws the given action using the frame counter of actionIndex, and does not advance it.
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
