package com.selbelix.info;

/**
 * 上传每日着装图片后服务器的返回，字段与上传衣服相同
 */
public class InfoDayDressAdd extends InfoClothAdd {

}
