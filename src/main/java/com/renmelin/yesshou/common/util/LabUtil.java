/*
 * Joins label names with three-space separators into one display string, cutting it and appending
 * "..." once the names' summed length reaches 10.
 */
package com.renmelin.yesshou.common.util;

import com.renmelin.yesshou.model.LabsEntity;

import java.util.ArrayList;
import java.util.List;

public class LabUtil {

	public static String getLabs(List<LabsEntity> lists, int size ) {
		StringBuilder sb = new StringBuilder();
		int l = 0;
		int j = lists.size();
		for (int i = 0; i < j; i++) {
			sb.append(lists.get(i).getName()).append("   ");
			l += lists.get(i).getName().length();
			if (l >= 10) {
				// The end index i*3+l-(l-10) reduces to 3*i+10: ten name characters plus the
				// three-character separators before name i.
				String lab = sb.toString().substring(0,i*3+l-(l-10))+"...";
				System.out.print(lab);
				return lab;
			}
		}
		String lab = sb.toString();
		System.out.print(lab);
		return lab;
		
	}
	
	/**
	 * With "12678" then "123", the summed length only reaches 8, so the untrimmed "12678   123   "
	 * is printed and returned.
	 */
	public static void main(String[] args) {
		List<LabsEntity> list = new ArrayList<LabsEntity>();
		LabsEntity l = new LabsEntity();
		l.setName("12678");
		
		LabsEntity l2 = new LabsEntity();
		l2.setName("123");
		
		list.add(l);
		list.add(l2);
		
		getLabs(list, 10);
		
	}
}
