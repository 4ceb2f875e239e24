package com.selbelix.info;

/**
 * 美搭附件中的一个部位（上衣、下装、包、鞋帽、饰品、外套）
 */
public class InfoFashionAttachItem {

}
