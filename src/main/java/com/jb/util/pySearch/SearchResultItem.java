package com.jb.util.pySearch;
// SKELETON
public class SearchResultItem {
 public int mMatchValue;
}
