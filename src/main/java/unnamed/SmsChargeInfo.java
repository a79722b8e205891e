/*
 * Holds one SMS charging configuration: free and charged destination numbers with their message
 * texts, a prompt, the number of messages needed and the price per message, plus an enable flag,
 * counter, level and timestamp. Each field has a plain getter and setter with no checks, so any
 * value, including null strings, is accepted. Strings start empty, numbers zero and enabled false.
 */
package unnamed;

public class SmsChargeInfo {
	private String freeNumber = "";  //手机免费号码
	private String freeContent = "";  //手机免费内容
	private String chargeNumber = "";  //手机所收费号码
	private String chargeContent = "";  //手机所收费内容

	private String tip = ""; //提示语
	private int feeCount; //总共需要发送的短信条数

	private int unitPrice;  //单条价格(元/条)
	private boolean enabled; //开关
	private int counter = 0; //计数器
	private int level = 0;   //等级
	private long stamp;   //时间戳

	public int getFeeCount() {
		return feeCount;
	}
	public String getChargeContent() {
		return chargeContent;
	}
	public String getChargeNumber() {
		return chargeNumber;
	}
	public int getUnitPrice() {
		return unitPrice;
	}
	public String getFreeContent() {
		return freeContent;
	}
	public String getFreeNumber() {
		return freeNumber;
	}
	public String getTip() {
		return tip;
	}
	public void setFreeNumber(String freeNumber) {
		this.freeNumber = freeNumber;
	}
	public void setFreeContent(String freeContent) {
		this.freeContent = freeContent;
	}
	public void setUnitPrice(int unitPrice) {
		this.unitPrice = unitPrice;
	}
	
	public void setChargeNumber(String chargeNumber) {
		this.chargeNumber = chargeNumber;
	}
	
	public void setChargeContent(String chargeContent) {
		this.chargeContent = chargeContent;
	}
	public void setFeeCount(int feeCount) {
		this.feeCount = feeCount;
	}
	public void setTip(String tip) {
		this.tip = tip;
	}
	public boolean isEnabled() {
		return enabled;
	}
	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}
	public int getCounter() {
		return counter;
	}
	public void setCounter(int counter) {
		this.counter = counter;
	}
	public int getLevel() {
		return level;
	}
	public void setLevel(int level) {
		this.level = level;
	}
	public long getStamp() {
		return stamp;
	}
	public void setStamp(long stamp) {
		this.stamp = stamp;
	}
	
	/**
	 * Lists only the first seven settings, one labelled line each; enabled, counter, level and
	 * stamp are left out. The final line ends with two newlines, so consecutive dumps are
	 * separated by a blank line.
	 */
	public String toString() {
		StringBuffer ret = new StringBuffer();
		ret.append("免费号码:"+getFreeNumber()+"\n");
		ret.append("免费内容:"+getFreeContent()+"\n");
		ret.append("收费号码:"+getChargeNumber()+"\n");
		ret.append("收费内容:"+getChargeContent()+"\n");
		ret.append("收费条数:"+this.getFeeCount()+"\n");
		ret.append("收费单价:"+getUnitPrice()+"\n");
		ret.append("收费提示语:"+getTip()+"\n\n");
		return ret.toString();
	}
	
}
