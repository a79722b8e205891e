package unnamed;

public class Frame {
	public Rect bounds;
	public byte[] imageIndices;
	public short[] partIndices;
	public byte[] transforms;
	public short[] offsetX;
	public short[] offsetY;
	public Rect[] attackBoxes;

	public Rect[] hurtBoxes;

	public short partCount;

	/**
	 * All per-entry arrays have length partCount. attackBoxes and hurtBoxes are left null by this constructor.
	 */
	public Frame(short partCount) {
		this.partCount = partCount;
		imageIndices = new byte[partCount];
		partIndices = new short[partCount];
		transforms = new byte[partCount];
		offsetX = new short[partCount];
		offsetY = new short[partCount];
		bounds = new Rect();
	}
}
