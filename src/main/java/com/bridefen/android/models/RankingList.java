/*
 * Formats its rankings as an opening bracket, each Ranking's text followed by a semicolon, then a
 * closing bracket. While the list is null, it returns an empty string.
 */
package com.bridefen.android.models;

import java.util.Iterator;
import java.util.List;

public class RankingList extends ModelBase{

	private List rankings=null;
	@Override
	public String toString(){
		StringBuilder sb=new StringBuilder();
		if(rankings!=null){
			sb.append("[");
			for(Iterator it=rankings.iterator();it.hasNext();){
				Ranking r=(Ranking)it.next();
				sb.append(r.toString()).append(";");
			}
			sb.append("]");
		}
		return sb.toString();
	}
}
