/*
 * Sorts InfoFashionItem objects by ascending getOrder using subtraction, so smaller order values
 * come first; objects of any other type fail at the cast.
 */
package com.selbelix.info;

import java.util.Comparator;

/**
 * 此类扩展Comparator接口，实现排序功能
 */
public class ComparatorFashion implements Comparator {
    private InfoFashionItem info1, info2;
    @Override
    public int compare(Object object1, Object object2) {
         
        info1=(InfoFashionItem)object1;//向下转型
        info2=(InfoFashionItem)object2; 
                 
        //按Order升序
        int result=info1.getOrder()-info2.getOrder();
         
        return result;
    }
     
}
