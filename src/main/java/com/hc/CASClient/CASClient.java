package com.hc.CASClient;

import java.util.List;

/**
 * Java front for the native CAS calls; one shared instance is created lazily on the first
 * getInstance call.
 */
public class CASClient {

	private static CASClient oCASClient = null;
	
	private CASClient() {
		
	}
	/**
	 * Returns the same instance on every later call.
	 */
	public static CASClient getInstance(){
		if(null == oCASClient){
			oCASClient = new CASClient();
		}
		return oCASClient;
	}
	
	
	
	
	/**
	*@fn 获取最近一次的错误码
	*@return 错误码
	*/
	public native int getLastError();
	
	/**
	*@fn 获取通道控制权限
	*@param oServerInfo：管理服务器地址
	*@param strUserName:用户名
	*@param strPassword:用户密码
	*@param oDevOperationCodeList:要获取权限的通道codeList
	*@param nDevCount:通道数量
	*@param oDevInfoList:通道信息
	*@return true (成功) false (失败)
	*/
	public native boolean getDevOperationCodeEx(ST_SERVER_INFO oServerInfo,String strUserName,String strPassword,String[] oDevOperationCodeList,int nDevCount,List<ST_DEV_INFO> oDevInfoList);
	
	/**
	*@fn PTZ控制
	*@param strUserName：用户名
	*@param oServerInfo：管理服务器地址
	*@param oDevInfo：通道信息
	*@param oPtzInfo：云台信息
	*@param bTcp：传输协议 true (TCP) false (UDP)
	*@return true (成功) false (失败)
	*/
	public native boolean ptzCtrl(String strUserName,ST_SERVER_INFO oServerInfo,ST_DEV_INFO oDevInfo,ST_PTZ_INFO oPtzInfo,boolean bTcp);
	
	/**
	*@fn 显示控制
	*@param strUserName：用户名
	*@param oServerInfo：管理服务器地址
	*@param oDevInfo：通道信息
	*@param oDisplayInfo：显示信息
	*@param bTcp：传输协议 true (TCP) false (UDP)
	*@return true (成功) false (失败)
	*/
	public native boolean displayCtrl(String strUserName,ST_SERVER_INFO oServerInfo,ST_DEV_INFO oDevInfo,ST_DISPLAY_INFO oDisplayInfo,boolean bTcp);
	
}
