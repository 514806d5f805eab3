/*
 * Sorts a String array in place into ascending String.compareTo order, using a recursive quicksort
 * that takes the last element of each range as its pivot.
 */
package com.wm.g11n.util;

public class QSort {

  public static void sort(String[] a) {
    sort(a, 0, a.length-1);
  }

  public static void sort(String[] a, int left, int right) {
    if (right > left) {
      int m = partition(a, left, right);
      sort(a, left, m-1);
      sort(a, m+1, right);
    }
  }
  /**
   * Compares two strings in their natural (case sensitive) order.
   */
  protected static int compare(String a, String b) {
	  return a.compareTo(b);
  }

  /**
   * Returns the pivot's final index. The i != r and j != l guards stop both scans at the range's
   * ends.
   */
  protected static int partition(String[] a, int l, int r) {
    String p = a[r];
    int i = l-1;
    int j = r;
    while(true) {
      while((compare(p, a[++i]) > 0) && (i != r));
      while((compare(p, a[--j]) < 0) && (j != l));
      if (i >= j) break;
      swap(a, i, j);
    }
    swap(a, i, r);
    return i;
  }

  protected static void swap(String[] a, int i, int j) {
    String tmp = a[i];
    a[i] = a[j];
    a[j] = tmp;
  }
}
