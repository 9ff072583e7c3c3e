/*
 * Static helpers with no shared state: converting between form strings and string maps, and
 * copying by reflection between maps and objects. Others split a URI path into numbered segments,
 * read a stream into a string, delete files recursively, create directories and scale images.
 * map2Obj uses the same name-to-field and type rules as PropParser. obj2Map and obj2Map2 go the
 * other way over the same declared fields.
 */
package tech.be.blend.tool;

import java.awt.Image;
import java.awt.image.BufferedImage;
import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import tech.be.blend.exception.BlendException;
import tech.be.blend.exception.BlendUncheckedException;

/**
 * 工具集合类 
 */
public class Tool {
	
	/**
	 * 表单字符串转换为Map,其中表态键值对
	 * @param formData key=value&key1=val1...
	 * @return 不修改入参(防御式编程),若formData为null,返回null
	 */
	public static Map<String,String> formDataToMap(String formData){
		if(formData==null){
			return null;
		}
		Map<String,String> formDataMap=new HashMap<String, String>();
		// An empty string gives an empty map, whereas null gives null.
		if("".equals(formData)){
			return formDataMap;
		}
		String nameValuePair=null;
		// Values are not URL-decoded, and a repeated key keeps its last value. Only the first "="
		// splits, so "a=" and "a" both map a to "" and "a=b=c" maps a to "b=c". "&&" yields key "".
		String[] formDataArray=formData.split("&");
		for(int i=0;i<formDataArray.length;i++){
			nameValuePair=formDataArray[i];
			String[] nameValuePairArray=nameValuePair.split("=",2);
			switch(nameValuePairArray.length){
				case 1:{
					formDataMap.put(nameValuePairArray[0], "");
					break;
				}case 2:{
					formDataMap.put(nameValuePairArray[0], nameValuePairArray[1]);
					break;
				}
			}
		}
		
		return formDataMap;
	}
	
	/**
	 * 将Map对象转换成表单形式的字符串 key=value&key1=val1...
	 * @param map 键值对
	 * @return 不修改入参(防御式编程),若map为null,返回null
	 */
	public static String mapToFormData(Map<String,String> map){
		if(map==null){
			return null;
		}
		Set<Map.Entry<String, String>> formDataEntrySet=map.entrySet();
		//检查入参为空的情况
		if(formDataEntrySet.isEmpty()){
			return "";
		}
		
		StringBuilder formDataBuilder=new StringBuilder("");
		
		for(Map.Entry<String, String> entry:formDataEntrySet){
			// Keys and values are appended without URL encoding, so a value holding & does not
			// come back intact through formDataToMap. A null key or value is written as the text
			// null.
			formDataBuilder.append(entry.getKey()).append("=").append(entry.getValue()).append("&");
		}
		//去掉最后一位&字符
		formDataBuilder.replace(formDataBuilder.lastIndexOf("&"), formDataBuilder.length(), "");
		return formDataBuilder.toString();
	}
	/**
	 * 依据Map值转化为特定类型的对象
	 * @param map 字段名与字段值的键值对
	 * @param clazz 指定映射的类
	 * @return 不修改入参(防御式编程),若map或clazz为null,返回null
	 * @exception BlendUncheckedException 创建对象或设置字段值出错
	 */
	public static <T> T map2Obj(Map<String,String> map,Class<T> clazz){
		// Needs a no-argument constructor of any visibility and fills only fields declared on
		// clazz itself.
		if(clazz==null||map==null){
			return null;
		}else{
			T objT=null;
			Constructor<T> constructor=null;
			try {
				constructor=clazz.getDeclaredConstructor();
				constructor.setAccessible(true);
				objT=constructor.newInstance();
				Field[] fields=clazz.getDeclaredFields();
				for(Field field:fields){
					field.setAccessible(true);
					String fieldName=field.getName();
					// containsKey separates two cases. A missing key leaves the field untouched. A
					// key mapped to null sets the field to null; for a primitive field, Field.set
					// then throws and the error is wrapped.
					if(map.containsKey(fieldName)){
						String mapValue=map.get(fieldName);
						if(mapValue==null){
							field.set(objT, null);
						}else{
							Class<?> fieldTypeClazz=field.getType();
							String fieldTypeName=fieldTypeClazz.getName();
							// Example: {age=30} with an int field age goes through
							// Integer.parseInt to 30. Unlisted field types are skipped. A bad
							// number, or an empty value for a char field, throws and is wrapped as
							// BlendUncheckedException.
							if("java.lang.String".equals(fieldTypeName)){
								field.set(objT, mapValue);
							}else if("java.lang.Integer".equals(fieldTypeName)||"int".equals(fieldTypeName)){
								//由于Java基本类型存在自动装箱，因此无论Integer还是int类型都按同一方式设置值
								field.set(objT, Integer.parseInt(mapValue));
							}else if("java.lang.Boolean".equals(fieldTypeName)||"boolean".equals(fieldTypeName)){
								//由于Java基本类型存在自动装箱，因此无论Boolean还是boolean类型都按同一方式设置值
								field.set(objT, Boolean.parseBoolean(mapValue));
							}else if("java.lang.Double".equals(fieldTypeName)||"double".equals(fieldTypeName)){
								//由于Java基本类型存在自动装箱，因此无论Double还是double类型都按同一方式设置值
								field.set(objT, Double.parseDouble(mapValue));
							}else if("java.lang.Byte".equals(fieldTypeName)||"byte".equals(fieldTypeName)){
								//由于Java基本类型存在自动装箱，因此无论Byte还是byte类型都按同一方式设置值
								field.set(objT, Byte.parseByte(mapValue));
							}else if("java.lang.Long".equals(fieldTypeName)||"long".equals(fieldTypeName)){
								//由于Java基本类型存在自动装箱，因此无论Long还是long类型都按同一方式设置值
								field.set(objT, Long.parseLong(mapValue));
							}else if("java.lang.Float".equals(fieldTypeName)||"float".equals(fieldTypeName)){
								//由于Java基本类型存在自动装箱，因此无论Float还是float类型都按同一方式设置值
								field.set(objT, Float.parseFloat(mapValue));
							}else if("java.lang.Character".equals(fieldTypeName)||"char".equals(fieldTypeName)){
								//由于Java基本类型存在自动装箱，因此无论Character还是char类型都按同一方式设置值
								field.set(objT, new Character(mapValue.charAt(0)));
							}
						}
					}
				}
				
			} catch (Exception e) {
				throw new BlendUncheckedException(e);
			}
			return objT;
		}
	}
	
	/**
	 * 依据对象字段生成对应Map键值，键名为该对象字段名，值为对象字段值。当传入参数obj为null时,将返回null
	 * @param obj 
	 * @return 不修改入参(防御式编程),返回Map fieldName:fieldValue
	 */
	public static Map<String,String> obj2Map(Object obj){
		if(obj==null){
			return null;
		}
		Map<String,String> map=new HashMap<String, String>();
		Class<? extends Object> clazz=obj.getClass();
		try {
			Field[] fields=clazz.getDeclaredFields();
			for(Field field:fields){
				field.setAccessible(true);
				String fieldName=field.getName();
				// Concatenating with "" turns a null field into the text null and other values
				// into their toString output. Static fields are included, since getDeclaredFields
				// lists them.
				map.put(fieldName, field.get(obj)+"");
			}
			return map;
		} catch (Exception e) {
			throw new BlendUncheckedException(e);
		}
	}
	
	/**
	 * 依据对象字段生成对应Map键值，键名为该对象字段名，值为对象字段值。当传入参数obj为null时,将返回null
	 * @param obj
	 * @return 不修改入参(防御式编程),返回Map fieldName:fieldValue
	 */
	public static Map<String,Object> obj2Map2(Object obj){
		if(obj==null){
			return null;
		}
		Map<String,Object> map=new HashMap<String, Object>();
		Class<? extends Object> clazz=obj.getClass();
		try {
			Field[] fields=clazz.getDeclaredFields();
			for(Field field:fields){
				field.setAccessible(true);
				String fieldName=field.getName();
				// Values are stored as read: primitive fields are boxed and null stays null.
				map.put(fieldName, field.get(obj));
			}
			return map;
		} catch (Exception e) {
			throw new BlendUncheckedException(e);
		}
	}
	
	/**
	 * uri分解为map。键名为顺序数,值为uri对应分段值，其中如果有后缀名，将切除后缀名
	 * @param uri
	 * @return 不修改入参(防御进编程)。若uri为null,返回null;若uri为""字符串,该方法将返回只有一个键值对的Map ，键名为"0",值为""。其他情况,若无异常,将返回相关结果
	 */
	public static Map<String,String> uriAnalyzer(String uri){
		if(uri==null){
			return null;
		}
		Map<String,String> uriMap=new HashMap<String, String>();
		// Only one leading slash is removed, so //a yields {0=, 1=a}.
		if(uri.startsWith("/")){
			uri=uri.substring(1);
		}
		// split drops trailing empty strings, so /a/b/ gives two segments, while a//b keeps an
		// empty one at index 1.
		String[] uriArray=uri.split("/");
		for(int i=0;i<uriArray.length;i++){
			String temp=uriArray[i];
			// Everything from the first dot is cut: /user/list.do gives {0=user, 1=list}, and
			// a.b.c gives a.
			int index=temp.indexOf(".");
			if(index!=-1){
				temp=temp.substring(0, index);
			}
			uriMap.put(i+"", temp);
		}
		return uriMap;
	}
	
	public static String readString(InputStream input,String charset) throws BlendException{
		BufferedReader br=null;
		if(input==null){
			return null;
		}
		try {
			// A null charset name makes InputStreamReader throw NullPointerException, which is not
			// an IOException and so is not wrapped.
			br=new BufferedReader(new InputStreamReader(input, charset));
			
			StringBuilder sb=new StringBuilder();
			char[] buffer=new char[1024];
			int length;
			// Line breaks are kept as read. An unknown charset throws UnsupportedEncodingException,
			// which is wrapped. The stream is not closed.
			while((length=br.read(buffer))!=-1){
				// Reads up to 1024 chars per pass and appends only the count actually read.
				sb.append(buffer,0,length);
			}
			return sb.toString();
		} catch (IOException e) {
			throw new BlendException(e);
		}
			
	}
	
	/**
	 * 该方法将删除指定路径的所有文件或文件夹
	 * @param file
	 * @return 该file为null或删除失败,返回false;其他情况返回true
	 */
	public static boolean deleteFile(File file){
		if(file==null){
			return false;
		}
		// A missing path counts as already deleted.
		if(!file.exists()){
			return true;
		}
		//若为文件夹，删除该文件夹下文件
		if(file.isDirectory()){
			File[] files=file.listFiles();
			// listFiles returns null if the directory cannot be listed. Child results are ignored,
			// and the final delete fails if any child is left.
			for(int i=0;files!=null&&i<files.length;i++){
				deleteFile(files[i]);
			}
		}
		return file.delete();
	}
	
	/**
	 * 创建文件夹
	 * @param file
	 * @return 若文件或文件夹不存在且file为null返回false;若文件存在file参数指向的为文件且在根据该file名创建文件夹将会失败，返回false；文件存在file参数指向的为文件件且调用相关方法后,可以确定该文件夹已存在，返回true；不存在创建文件夹成功，返回true；不存在创建文件夹失败，返回false
	 */
	public static boolean createDirectory(File file){
		if(file==null){
			return false;
		}
		if(file.exists()){
			if(file.isDirectory()){
				return true;
			}else{
				return false;
			}
		}else{
			// mkdirs also creates missing parent directories.
			if(file.mkdirs()){
				return true;
			}else{
				return false;
			}
		}
	}
	
	/**
	 * 缩放图片 
	 * @param srcImg 源图片
	 * @param scaleV scaleV>0  等比缩放
	 * @return 不修改入参(防御式编程),返回缩放后的图片	
	 */
	public static BufferedImage resizeImage(BufferedImage srcImg, double scaleV){
		// The cast truncates: scaleV 0.5 on an 801x600 image gives 400x300. A width or height of 0
		// makes the BufferedImage constructor throw.
		int toWidth=(int)(scaleV*srcImg.getWidth());
		int toHeight=(int)(scaleV*srcImg.getHeight());
		// TYPE_INT_RGB has no alpha channel, so transparency in the source is lost.
		BufferedImage resizeImage=new BufferedImage(toWidth,toHeight, BufferedImage.TYPE_INT_RGB);
		resizeImage.getGraphics().drawImage(srcImg.getScaledInstance(toWidth,toHeight,Image.SCALE_SMOOTH), 0,0,null);	
		return resizeImage;
	}
	
	/**
	 * 缩放图片,缩放尺寸以toWidth,toHeight为准
	 * @param srcImg 源图片
	 * @param toWidth toWidth>0 
	 * @param toHeight toHeigth>0
	 * @return 不修改入参(防御式编程),返回缩放后的图片	
	 */
	public static BufferedImage resizeImage(BufferedImage srcImg, int toWidth,int toHeight){
		BufferedImage resizeImage=new BufferedImage(toWidth,toHeight, BufferedImage.TYPE_INT_RGB);
		resizeImage.getGraphics().drawImage(srcImg.getScaledInstance(toWidth,toHeight,Image.SCALE_SMOOTH), 0,0,null);
		return resizeImage;
	}
}
