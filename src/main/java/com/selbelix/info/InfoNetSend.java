package com.selbelix.info;

/**
 * 提交给服务器的数据的基类（子类中为提交用的字段名）
 */
public class InfoNetSend {

}
