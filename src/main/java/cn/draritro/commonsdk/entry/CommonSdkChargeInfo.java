/*
 * Plain bean the game fills in before payment. SdkMain copies every field except onlyNeedPay into
 * its FFSdk order map. YsdkChannel uses only amount, rate, serverId and callBackInfo.
 */
package cn.draritro.commonsdk.entry;

/**
 * 充值参数，amount为0时由玩家自选金额
 */
public class CommonSdkChargeInfo {
	/**
	 * YsdkChannel sends amount times rate and treats values of zero or less as player-chosen.
	 */
	private int amount;
	/**
	 * CommonSdkManger saves this as the last charged server before the channel sees the request.
	 */
	private String serverId;
	private String serverName;
	private String roleId;
	private String roleName;
	private String roleLevel;
	private String vipLevel;
	private String sociaty;
	private String lastMoney;
	/**
	 * Multiplier from amount to the value YsdkChannel sends, also kept there as amountDivisor;
	 * SdkMain passes it on as text.
	 */
	private int rate;
	private String productName;
	private String productId;
	/**
	 * YsdkChannel keeps this as the order id of the pending payment, and SdkMain sends it as
	 * callbackInfo.
	 */
	private String callBackInfo;
	private String callbackURL;
	private boolean onlyNeedPay;

	public int getAmount() {
		return amount;
	}

	public void setAmount(int amount) {
		this.amount = amount;
	}

	public String getServerId() {
		return serverId;
	}

	public void setServerId(String serverId) {
		this.serverId = serverId;
	}

	public String getServerName() {
		return serverName;
	}

	public void setServerName(String serverName) {
		this.serverName = serverName;
	}

	public String getRoleId() {
		return roleId;
	}

	public void setRoleId(String roleId) {
		this.roleId = roleId;
	}

	public String getRoleName() {
		return roleName;
	}

	public void setRoleName(String roleName) {
		this.roleName = roleName;
	}

	public String getRoleLevel() {
		return roleLevel;
	}

	public void setRoleLevel(String roleLevel) {
		this.roleLevel = roleLevel;
	}

	public String getVipLevel() {
		return vipLevel;
	}

	public void setVipLevel(String vipLevel) {
		this.vipLevel = vipLevel;
	}

	public String getSociaty() {
		return sociaty;
	}

	public void setSociaty(String sociaty) {
		this.sociaty = sociaty;
	}

	public String getLastMoney() {
		return lastMoney;
	}

	public void setLastMoney(String lastMoney) {
		this.lastMoney = lastMoney;
	}

	public int getRate() {
		return rate;
	}

	public void setRate(int rate) {
		this.rate = rate;
	}

	public String getProductName() {
		return productName;
	}

	public void setProductName(String productName) {
		this.productName = productName;
	}

	public String getProductId() {
		return productId;
	}

	public void setProductId(String productId) {
		this.productId = productId;
	}

	public String getCallBackInfo() {
		return callBackInfo;
	}

	public void setCallBackInfo(String callBackInfo) {
		this.callBackInfo = callBackInfo;
	}

	public String getCallbackURL() {
		return callbackURL;
	}

	public void setCallbackURL(String callbackURL) {
		this.callbackURL = callbackURL;
	}

	public void setOnlyNeedPay(boolean onlyNeedPay) {
		this.onlyNeedPay = onlyNeedPay;
	}
}
