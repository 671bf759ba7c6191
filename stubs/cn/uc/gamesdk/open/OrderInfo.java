/* Stand-in for the UC game SDK, which no registry serves: only the members the plugin calls. */
package cn.uc.gamesdk.open;

/** An order of the SDK's payment screens, handed to the order events 7 and 8. */
public class OrderInfo {
	private final String orderId;
	private final float orderAmount;
	private final int payWay;
	private final String payWayName;

	public OrderInfo(String orderId, float orderAmount, int payWay, String payWayName) {
		this.orderId = orderId;
		this.orderAmount = orderAmount;
		this.payWay = payWay;
		this.payWayName = payWayName;
	}

	public String getOrderId() { return orderId; }
	public float getOrderAmount() { return orderAmount; }
	public int getPayWay() { return payWay; }
	public String getPayWayName() { return payWayName; }
}
