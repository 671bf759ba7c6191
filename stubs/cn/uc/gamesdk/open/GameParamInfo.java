/* Stand-in for the UC game SDK, which no registry serves: only the members the plugin calls. */
package cn.uc.gamesdk.open;

public class GameParamInfo {
	private int gameId;
	private int serverId;
	private int cpId;
	private boolean enablePayHistory = true;
	private boolean enableUserChange = true;
	private UCOrientation orientation = UCOrientation.LANDSCAPE;

	public int getGameId() { return gameId; }
	public void setGameId(int gameId) { this.gameId = gameId; }
	public void setServerId(int serverId) { this.serverId = serverId; }
	public int getCpId() { return cpId; }
	public void setCpId(int cpId) { this.cpId = cpId; }
	public boolean isEnablePayHistory() { return enablePayHistory; }
	public void setEnablePayHistory(boolean enable) { this.enablePayHistory = enable; }
	public boolean isEnableUserChange() { return enableUserChange; }
	public void setEnableUserChange(boolean enable) { this.enableUserChange = enable; }
	public UCOrientation getOrientation() { return orientation; }
	public void setOrientation(UCOrientation orientation) { this.orientation = orientation; }
}
