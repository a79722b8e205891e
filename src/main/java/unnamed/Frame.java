package unnamed;

public class Frame {
	public Rect header;
	public byte[] frameData;
	public short[] offsets;
	public byte[] colors;
	public short[] widths;
	public short[] heights;
	public Rect[] layers;

	public Rect[] cells;

	public short size;

	/**
	 * All per-entry arrays have length size. layers and cells are left null by this constructor.
	 */
	public Frame(short size) {
		this.size = size;
		frameData = new byte[size];
		offsets = new short[size];
		colors = new byte[size];
		widths = new short[size];
		heights = new short[size];
		header = new Rect();
	}
}
