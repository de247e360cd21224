/*
 * Two helpers over int arrays: one collapses runs of equal values to a single entry, and the other
 * numbers each element by the run it sits in.
 */
package com.joanzapata.pdfview.util;

import java.util.ArrayList;
import java.util.List;

public class IntArrayUtils {
    /**
     * Because tmp starts at -1, leading -1 values are dropped, so {-1,-1,3} gives {3}.
     */
    public static int[] removeConsecutiveDuplicates(int[] data) {
        List<Integer> result = new ArrayList<Integer>();
        int tmp = -1;
        for (int d : data) {
            if (tmp != d) {
                result.add(d);
            }
            tmp = d;
        }
        int i=0;
        int[] out = new int[result.size()];
        for (Integer x : result) out[i++] = x;
        return out;
    }

    /**
     * For example, {5,5,7,5} gives {0,0,1,2}.
     */
    public static int[] groupIndexes(int[] data) {
        int[] result = new int[data.length];
        if (data.length == 0) return result;
        result[0] = 0;
        for (int i=1,tmp=0; i<data.length; i++) {
            if (data[i]!= data[i-1]) tmp++;
            result[i] = tmp;
        }
        return result;
    }
}
