/*
 * Reads the string stored under key and parses it as JSON into T using the shared Gson instance.
 */
package com.prisario.videoeditor.utils

/**
 * Object类型数据读取器
 */
class ObjectReader(val key: String) {
    
    /**
     * 读取JSON字符串并转换为对象
     */
    suspend inline fun <reified T: Any> read(): T? {
        return SharedPreferencesUtil.gson.fromJson(
            SharedPreferencesUtil.getStringSuspend(key), T::class.java
        )
    }
}
