/*
 * Converts string lists to bracketed, comma-separated text and back. arrayToString and
 * arrayListToString format with Arrays.toString and then drop the space after each comma.
 * stringToArray strips the outer brackets and splits on commas, so it can read back the output of
 * the first two.
 */
package com.velnono.manage.base

import java.util.Arrays

/**
 * @ProjectName: HouseManage
 * @Package:     com.velnono.manage.base
 * @ClassName:   ArrayUtil
 * @Description: 字符串数组转换
 */
open class ArrayUtil {
    companion object{
        /**
         * 数组转字符串
         */
        fun arrayToString(array: Array<String>): String {
            val result = Arrays.toString(array)
            // Arrays.toString gives "[a, b]", and removing ", " turns it into "[a,b]".
            return result.replace(", ",",")
        }

        /**
         * 数组转字符串
         */
        fun arrayListToString(array: ArrayList<String>): String {
            val result = Arrays.toString(array.toArray())
            return result.replace(", ",",")
        }
        /**
         * 字符串转数组
         */
        fun stringToArray(str: String): Array<String>? {
            if (str.contains("[") && str.contains("]")){
                val temp = str.substring(1, str.length - 1) //将字符串两端的“[”和“]”去掉
                // "[]" gives an empty array; "[a,b]" gives ["a","b"].
                val split = if (temp.isEmpty()) emptyList() else temp.split(",") //以","为分隔符组合成List
                val contest = Array(split.size) { "" }
                var i = 0
                for (item in split) {
                    contest[i] = item
                    i++
                }
                return contest
            }
            // Text without both brackets, such as "a,b", yields null rather than an array.
            return null
        }
    }

}
