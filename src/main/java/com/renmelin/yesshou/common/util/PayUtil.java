package com.renmelin.yesshou.common.util;

/**
 * 支付宝订单信息与签名。No merchant key is held here: the placeholders below stand for the
 * merchant's own ids, and the sign is the MD5 form, md5(orderInfo + key).
 */
public class PayUtil {
	public static final String PARTNER = "YOUR_ALIPAY_PARTNER";
	public static final String SELLER = "YOUR_ALIPAY_SELLER";
	public static final String KEY = "YOUR_ALIPAY_KEY";

	/**
	 * 创建订单信息；duetime 为订单的支付期限（it_b_pay）。
	 */
	public static String getOrderInfo(String code, String subject, String body, String price, String duetime) {
		StringBuilder sb = new StringBuilder();
		// Each value goes between double quotes as it is, with nothing escaped. A value must not
		// hold a '"', or the quoting of that field and all later ones will break.
		sb.append("partner=\"").append(PARTNER).append("\"");
		sb.append("&seller_id=\"").append(SELLER).append("\"");
		sb.append("&out_trade_no=\"").append(code).append("\"");
		sb.append("&subject=\"").append(subject).append("\"");
		sb.append("&body=\"").append(body).append("\"");
		sb.append("&total_fee=\"").append(price).append("\"");
		sb.append("&service=\"mobile.securitypay.pay\"");
		sb.append("&payment_type=\"1\"");
		sb.append("&_input_charset=\"utf-8\"");
		sb.append("&it_b_pay=\"").append(duetime).append("\"");
		return sb.toString();
	}

	/**
	 * 对订单信息签名
	 */
	public static String sign(String content) {
		// KEY is appended straight after the content, with no separator. The content must be the
		// exact order string that is sent, or the sign will not match.
		return MD5Util.md5(content + KEY);
	}

	/**
	 * 签名方式，接在 payInfo 最后
	 */
	public static String getSignType() {
		return "sign_type=\"MD5\"";
	}
}
