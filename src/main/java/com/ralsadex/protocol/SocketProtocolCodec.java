package com.ralsadex.protocol;

/**
 * @Description: 套接字协议加解密接口
 */
public interface SocketProtocolCodec {

	/**
	 * @Description: 加密数据
	 * @return String
	 */
	public String encode(String sourceData);

	/**
	 * @Description: 解密数据
	 * @return String
	 */
	public String decode(String sourceData);

	/**
	 * @Description: 获取实现标识(加密数据的前缀)
	 * @return String
	 */
	public String getSocketProtocolSecurityImplID();
}
