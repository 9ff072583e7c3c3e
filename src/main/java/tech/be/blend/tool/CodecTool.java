package tech.be.blend.tool;

import tech.be.blend.exception.CodecUncheckedException;

/**
 * Hex encoding and decoding. Decoding accepts only the one letter case chosen by isUpper.
 */
public class CodecTool {


	private static char[] UpperHexLib= {'0','1','2','3','4','5','6','7','8',
		'9','A','B','C','D','E','F'};
	private static char[] LowerHexLib= {'0','1','2','3','4','5','6','7','8',
		'9','a','b','c','d','e','f'};
	
	/**
	 * 转化byte[]为小写字母HEX字符串
	 * @param bytes
	 * @return 不修改入参(防御式编程),若bytes为null 返回null
	 */
	public static String toHex(byte[] bytes){
		return toHex(bytes, false);
	}
	
	/**
	 * 转化byte[]为HEX字符串
	 * @param bytes
	 * @param isUpper 是否转化为大写字母
	 * @return 不修改入参(防御式编程),若bytes为null 返回null
	 */
	public static String toHex(byte[] bytes,boolean isUpper){
		if(bytes==null){
			return null;
		}
		// Two characters per byte; an empty array gives "".
		StringBuilder sb=new StringBuilder();
		for(int i=0;i<bytes.length;i++){
			sb.append(byteToHex(bytes[i], isUpper));
		}
		return sb.toString();
	}
	
	/**
	 * 转化小写HEX字符串为byte[]
	 * @param Hex
	 * @return 不修改入参(防御式编程),若Hex为null 返回null
	 * @exception CodecUncheckedException hex字符串中字符的个数为单数或hex字符串中存在非法字符
	 */
	public static byte[] hexToBytes(String Hex){
		return hexToBytes(Hex,false);
	}
	
	/**
	 * 转化HEX字符串为byte[]
	 * @param Hex
	 * @param isUpper Hex字符串是否为大写字母
	 * @return 不修改入参(防御式编程),若Hex为null 返回null
	 * @exception CodecUncheckedException hex字符串中字符的个数为单数或hex字符串中存在非法字符
	 */
	public static byte[] hexToBytes(String Hex,boolean isUpper){
		if(Hex==null){
			return null;
		}
		// "" gives an empty array, while an odd length throws below.
		if("".equals(Hex)){
			return new byte[0];
		}
		if(Hex.length()%2!=0){
			throw new CodecUncheckedException("Hex字符串中的字符数必须是2的倍数");
		}
		byte[] targetBytes=new byte[Hex.length()/2];
		for(int i=0;i<targetBytes.length;i++){
			targetBytes[i]=hexToByte(Hex.charAt(i*2), Hex.charAt(i*2+1), isUpper);
		}
		return targetBytes;
	}
	
	/**
	 * 根据两HEX两字符转化为byte
	 * @param highHex
	 * @param lowHex
	 * @param isUpper HEX字符是否为大写字母
	 * @return 不修改入参(防御式编程)
	 * @exception CodecUncheckedException 存在非法字符
	 */
	private static byte hexToByte(char highHex,char lowHex,boolean isUpper){
		//检查参数合法性
		boolean isIllegal=false;
		if(isUpper){
			// Mixed case is rejected: with isUpper false, "AB" throws.
			isIllegal=!(('0'<=highHex&&highHex<='9')||('A'<=highHex&&highHex<='F'))
					||!(('0'<=lowHex&&lowHex<='9')||('A'<=lowHex&&lowHex<='F'));
		}else{
			isIllegal=!(('0'<=highHex&&highHex<='9')||('a'<=highHex&&highHex<='f'))
					||!(('0'<=lowHex&&lowHex<='9')||('a'<=lowHex&&lowHex<='f'));
		}
		if(isIllegal){
			throw new CodecUncheckedException("不合法的Hex字符");
		}
		
		//求索引
		char[] hexLib=null;
		if(isUpper){
			hexLib=CodecTool.UpperHexLib;
		}else{
			hexLib=CodecTool.LowerHexLib;
		}
		int index=-1;
		for(int i=0;i<hexLib.length;i++){
			if(highHex==hexLib[i]){
				index=i;
				break;
			}
		}
		// The check above guarantees both characters are in hexLib, so index is always set.
		// Example: "3f" gives 0x30|0x0f = 0x3f.
		int highBin=index<<4;
		for(int i=0;i<hexLib.length;i++){
			if(lowHex==hexLib[i]){
				index=i;
				break;
			}
		}
		int lowBin=index;
		//二进制运算求最终结果
		return (byte) (highBin|lowBin);
	}
	
	
	/**
	 * 该方法将一个byte转化为两个HEX字符代表该byte值
	 * @param b
	 * @param isUpper 是否转化为大写字母
	 * @return 返回两个HEX字符代表该byte值
	 */
	private static String byteToHex(byte b,boolean isUpper){
		StringBuilder sb=new StringBuilder();
		char [] hexLib=null;
		if(isUpper){
			hexLib=CodecTool.UpperHexLib;
		}else{
			hexLib=CodecTool.LowerHexLib;
		}
		//无符号右移
		char highChar=hexLib[(b>>>4)&0x0f];
		char lowChar=hexLib[b&0x0f];
		return sb.append(highChar).append(lowChar).toString();
	}
}
