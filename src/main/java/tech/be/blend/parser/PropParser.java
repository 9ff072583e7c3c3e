/*
 * Builds an object of a given class from properties text. The stream overload loads a Properties
 * table and passes it to the table overload. That overload creates an instance and, for each field
 * declared on the class, copies the property whose key equals the field name. It converts the text
 * to String, a primitive or its wrapper. Fields with no matching key, or of any other type, keep
 * the value the constructor gave them.
 */
package tech.be.blend.parser;

import java.io.InputStream;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.util.Properties;

import tech.be.blend.exception.ParseException;
import tech.be.blend.exception.ParseUncheckedException;

/**
 * 将props配置文件解析成java对象 
 */
public class PropParser {
	
	/**
	 * Anything thrown while loading or mapping is wrapped into a checked ParseException, including
	 * the ParseUncheckedException from the other overload.
	 */
	public <T> T parseObject(InputStream input,Class<T> clazz) throws ParseException{
		Properties prop=new Properties();

		try {
			prop.load(input);
			return parseObject(prop, clazz);
		} catch (Exception e) {
			throw new ParseException(e);
		}
		
	}
	
	public <T> T parseObject(Properties prop,Class<T> clazz){
		if(clazz==null||prop==null){
			return null;
		}else{
			T objT=null;
			Constructor<T> constructor=null;
			try {
				// The class needs a no-argument constructor of any visibility; without one,
				// getDeclaredConstructor throws and the failure surfaces as
				// ParseUncheckedException.
				constructor=clazz.getDeclaredConstructor();
				constructor.setAccessible(true);
				objT=constructor.newInstance();
				// getDeclaredFields skips superclass fields, so inherited fields are never filled.
				Field[] fields=clazz.getDeclaredFields();
				for(Field field:fields){
					field.setAccessible(true);
					String fieldName=field.getName();
					String propValue=prop.getProperty(fieldName);
					if(propValue!=null){
						Class<?> fieldTypeClazz=field.getType();
						String fieldTypeName=fieldTypeClazz.getName();
						// Example: port=8080 with an int field port goes through Integer.parseInt
						// to 8080. Boolean text other than true, ignoring case, becomes false. A
						// bad number, or an empty value for a char field, aborts the whole
						// mapping.
						if("java.lang.String".equals(fieldTypeName)){
							field.set(objT, propValue);
						}else if("java.lang.Integer".equals(fieldTypeName)||"int".equals(fieldTypeName)){
							//由于Java基本类型存在自动装箱，因此无论Integer还是int类型都按同一方式设置值
							field.set(objT, Integer.parseInt(propValue));
						}else if("java.lang.Boolean".equals(fieldTypeName)||"boolean".equals(fieldTypeName)){
							//由于Java基本类型存在自动装箱，因此无论Boolean还是boolean类型都按同一方式设置值
							field.set(objT, Boolean.parseBoolean(propValue));
						}else if("java.lang.Double".equals(fieldTypeName)||"double".equals(fieldTypeName)){
							//由于Java基本类型存在自动装箱，因此无论Double还是double类型都按同一方式设置值
							field.set(objT, Double.parseDouble(propValue));
						}else if("java.lang.Byte".equals(fieldTypeName)||"byte".equals(fieldTypeName)){
							//由于Java基本类型存在自动装箱，因此无论Byte还是byte类型都按同一方式设置值
							field.set(objT, Byte.parseByte(propValue));
						}else if("java.lang.Long".equals(fieldTypeName)||"long".equals(fieldTypeName)){
							//由于Java基本类型存在自动装箱，因此无论Long还是long类型都按同一方式设置值
							field.set(objT, Long.parseLong(propValue));
						}else if("java.lang.Float".equals(fieldTypeName)||"float".equals(fieldTypeName)){
							//由于Java基本类型存在自动装箱，因此无论Float还是float类型都按同一方式设置值
							field.set(objT, Float.parseFloat(propValue));
						}else if("java.lang.Character".equals(fieldTypeName)||"char".equals(fieldTypeName)){
							//由于Java基本类型存在自动装箱，因此无论Character还是char类型都按同一方式设置值
							field.set(objT, new Character(propValue.charAt(0)));
						}
					}
				}
				
			} catch (Exception e) {
				throw new ParseUncheckedException(e);
			}
			return objT;
		}

	}

}
