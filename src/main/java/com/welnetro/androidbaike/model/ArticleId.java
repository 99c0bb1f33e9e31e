package com.welnetro.androidbaike.model;

/** 文章ID，编号相同即相等. */
public class ArticleId {
	private int art_id;

	public void setArt_id(int art_id) {
		this.art_id = art_id;
	}

	@Override
	public boolean equals(Object o) {
		return o instanceof ArticleId && ((ArticleId) o).art_id == art_id;
	}

	@Override
	public int hashCode() {
		return art_id;
	}
}
