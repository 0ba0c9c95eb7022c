/*
 * Wraps one Jackson ObjectMapper per instance so JSON text and Java objects convert both ways
 * without callers handling IOException: failed reads and writes are logged and return null. The
 * constructors and static factories fix which properties are written, and every binder disables
 * failing on unknown fields, so extra input fields are skipped. setDateFormat and getMapper change
 * this mapper in place, so they affect every later call on the same instance.
 */
package com.velnovia.util;

import android.text.TextUtils;
import android.util.Log;

import java.io.IOException;
import java.text.DateFormat;
import java.text.SimpleDateFormat;

import org.codehaus.jackson.map.DeserializationConfig;
import org.codehaus.jackson.map.ObjectMapper;
import org.codehaus.jackson.map.annotate.JsonSerialize;
import org.codehaus.jackson.type.TypeReference;

/**
 * 简单封装Jackson，实现JSON字符串和对象的转换
 */
public class JsonBinder {

	private ObjectMapper mapper;

	/**
	 * Same output inclusion as buildNonDefaultBinder.
	 */
	public JsonBinder() {
		mapper = new ObjectMapper();
		// 设置输出时只包含非默认值的属性
		mapper.getSerializationConfig().setSerializationInclusion(JsonSerialize.Inclusion.NON_DEFAULT);
		// 设置输入时忽略JSON字符串中不认识的字段
		mapper.getDeserializationConfig().set(
				DeserializationConfig.Feature.FAIL_ON_UNKNOWN_PROPERTIES, false);
	}

	/**
	 * 按指定的属性包含风格创建Binder.
	 */
	public JsonBinder(JsonSerialize.Inclusion include) {
		mapper = new ObjectMapper();
		// 设置输出时包含属性的风格
		mapper.getSerializationConfig().setSerializationInclusion(include);
		// 设置输入时忽略JSON字符串中不识别的属性
		mapper.getDeserializationConfig().set(
				DeserializationConfig.Feature.FAIL_ON_UNKNOWN_PROPERTIES, false);
	}

	/**
	 * 创建输出全部属性到Json字符串的Binder.
	 */
	public static JsonBinder buildNormalBinder() {
		return new JsonBinder(JsonSerialize.Inclusion.ALWAYS);
	}
	
	/**
	 * 创建只输出非Null的属性到Json字符串的Binder.
	 */
	public static JsonBinder buildNonNullBinder() {
		return new JsonBinder(JsonSerialize.Inclusion.NON_NULL);
	}

	/**
	 * 创建只输出初始值被改变的属性到Json字符串的Binder.
	 */
	public static JsonBinder buildNonDefaultBinder() {
		return new JsonBinder(JsonSerialize.Inclusion.NON_DEFAULT);
	}
	
	/**
	 * Leaves out nulls and also empty strings, collections and maps when writing.
	 */
	public static JsonBinder buildNonEmptyBinder(){
		return new JsonBinder(JsonSerialize.Inclusion.NON_EMPTY);
	}
	
	/**
	 * 如果JSON字符串为空或解析失败,返回Null.
	 * 
	 * 如需读取集合如List/Map,且不是List<String>这种简单类型时请使用
	 * fromJson(String,TypeReference)
	 */
	public <T> T fromJson(String jsonString, Class<T> clazz) {
		// Null and empty input both give null, so a caller cannot tell empty input from a parse
		// failure.
		if (TextUtils.isEmpty(jsonString)) {
			return null;
		}
		try {
			return mapper.readValue(jsonString, clazz);
		} catch (IOException e) {
			// The full input string is passed as the log tag and the exception message as the log
			// text.
			Log.e("parse json string error:"+jsonString, e.getMessage());
			return null;
		}
	}
	
	/**
	 * Json转换成带有泛型的对象
	 * @param jsonString JSON字符串
	 * @param valueTypeRef 目标类型
	 * @return 转换结果，字符串为空或解析失败时为null
	 */
	public <T> T fromJson(String jsonString, TypeReference<T> valueTypeRef) {
		if (TextUtils.isEmpty(jsonString)) {
			return null;
		}
		try {
			return mapper.readValue(jsonString, valueTypeRef);
		} catch (IOException e) {
			Log.e("parse json string error:" + jsonString, e.getMessage());
			return null;
		}
	}

	/**
	 * 输出JSON字符串
	 */
	public String toJson(Object object) {
		try {
			return mapper.writeValueAsString(object);
		} catch (IOException e) {
			Log.e("write to json string error:"+object, e.getMessage());
			// Null here means serialization failed, not that the object was null.
			return null;
		}
	}

	/**
	 * 设置日期输出格式
	 */
	public void setDateFormat(String pattern) {
		// A null, empty or whitespace-only pattern leaves the current date format unchanged.
		if (isNotBlank(pattern)) {
			// One format instance serves both writing and reading, so dates round-trip with the
			// same pattern.
			DateFormat df = new SimpleDateFormat(pattern);
			mapper.getSerializationConfig().setDateFormat(df);
			mapper.getDeserializationConfig().setDateFormat(df);
		}
	}

	/**
	 * 取出Mapper做进一步的设置或使用其他序列化API
	 */
	public ObjectMapper getMapper() {
		return mapper;
	}
	
	public boolean isNotBlank(String str){
		return !isBlank(str);
	}
    
    /**
     * For example null, "" and " \t" count as blank, while " a" does not.
     */
    public boolean isBlank(String str) {
        int strLen;
        if (str == null || (strLen = str.length()) == 0) {
            return true;
        }
        for (int i = 0; i < strLen; i++) {
            if (!Character.isWhitespace(str.charAt(i))) {
                return false;
            }
        }
        return true;
    }

}
