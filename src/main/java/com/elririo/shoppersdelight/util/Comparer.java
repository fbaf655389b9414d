/*
 * Orders supermarket chains by ascending shortestDistance, so a sort with it puts the nearest
 * chain first.
 */
package com.elririo.shoppersdelight.util;

import java.util.Comparator;

public class Comparer implements Comparator<SupermarketChain> {
           public int compare(SupermarketChain obj1, SupermarketChain obj2) {
            
               return Float.compare(obj1.shortestDistance, obj2.shortestDistance);
           }

}
