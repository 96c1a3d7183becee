/*
 * Turns numeric strings chosen in a picker into zero-based list positions. Each method prints its
 * input and its result to standard output. An unknown or null value falls back to position 0.
 */
package com.norvirio.familyroute.util;

public class SubjectData {

	/**
	 * Maps "1" through "60" to value minus one, so "1" gives 0 and "60" gives 59.
	 */
	public static int  getChooseTime(String value){
		System.out.println("======getChooseTime=======value======="+value);
		// Stays 0 when nothing matches, so an unknown or null value gives the same position as
		// "1".
		int item_class = 0;
		

		// Comparing with the literal first means a null value matches no branch and throws
		// nothing.
		if("1".equals(value)){
			item_class=0;
		}else if("2".equals(value)){
			item_class=1;
		}else if("3".equals(value)){
			item_class=2;
		}else if("4".equals(value)){
			item_class=3;
		}else if("5".equals(value)){
			item_class=4;
		}else if("6".equals(value)){
			item_class=5;
		}else if("7".equals(value)){
			item_class=6;
		}else if("8".equals(value)){
			item_class=7;
		}else if("9".equals(value)){
			item_class=8;
		}else if("10".equals(value)){
			item_class=9;
		}else if("11".equals(value)){
			item_class=10;
		}else if("12".equals(value)){
			item_class=11;
		}else if("13".equals(value)){
			item_class=12;
		}else if("14".equals(value)){
			item_class=13;
		}else if("15".equals(value)){
			item_class=14;
		}else if("16".equals(value)){
			item_class=15;
		}else if("17".equals(value)){
			item_class=16;
		}else if("18".equals(value)){
			item_class=17;
		}else if("19".equals(value)){
			item_class=18;
		}else if("20".equals(value)){
			item_class=19;
		}else if("21".equals(value)){
			item_class=20;
		}else if("22".equals(value)){
			item_class=21;
		}else if("23".equals(value)){
			item_class=22;
		}else if("24".equals(value)){
			item_class=23;
		}else if("25".equals(value)){
			item_class=24;
		}else if("26".equals(value)){
			item_class=25;
		}else if("27".equals(value)){
			item_class=26;
		}else if("28".equals(value)){
			item_class=27;
		}else if("29".equals(value)){
			item_class=28;
		}else if("30".equals(value)){
			item_class=29;
		}else if("31".equals(value)){
			item_class=30;
		}else if("32".equals(value)){
			item_class=31;
		}else if("33".equals(value)){
			item_class=32;
		}else if("34".equals(value)){
			item_class=33;
		}else if("35".equals(value)){
			item_class=34;
		}else if("36".equals(value)){
			item_class=35;
		}else if("37".equals(value)){
			item_class=36;
		}else if("38".equals(value)){
			item_class=37;
		}else if("39".equals(value)){
			item_class=38;
		}else if("40".equals(value)){
			item_class=39;
		}else if("41".equals(value)){
			item_class=40;
		}else if("42".equals(value)){
			item_class=41;
		}else if("43".equals(value)){
			item_class=42;
		}else if("44".equals(value)){
			item_class=43;
		}else if("45".equals(value)){
			item_class=44;
		}else if("46".equals(value)){
			item_class=45;
		}else if("47".equals(value)){
			item_class=46;
		}else if("48".equals(value)){
			item_class=47;
		}else if("49".equals(value)){
			item_class=48;
		}else if("50".equals(value)){
			item_class=49;
		}else if("51".equals(value)){
			item_class=50;
		}else if("52".equals(value)){
			item_class=51;
		}else if("53".equals(value)){
			item_class=52;
		}else if("54".equals(value)){
			item_class=53;
		}else if("55".equals(value)){
			item_class=54;
		}else if("56".equals(value)){
			item_class=55;
		}else if("57".equals(value)){
			item_class=56;
		}else if("58".equals(value)){
			item_class=57;
		}else if("59".equals(value)){
			item_class=58;
		}else if("60".equals(value)){
			item_class=59;
		}
	
		System.out.println("======getChooseNum=======item_class======="+item_class);
		
		// The result is always in the range 0 to 59.
		return item_class ;

	}
	
	
	
	/**
	 * Maps multiples of five from "5" to "100" to value / 5 - 1, so "35" gives 6 and "100" gives
	 * 19.
	 */
	public static int getChooseNum(String value){
		
		System.out.println("======getChooseNum=======value======="+value);
		// Values that are not multiples of five, such as "7", and values above "100" leave this at
		// 0, the same as "5".
		int item_class_time = 0;
		
		// The match is on exact strings, so " 5" or "05" do not match and fall back to 0.
		if("5".equals(value)){
			item_class_time=0;
		}else if("10".equals(value)){
			item_class_time=1;
		}else if("15".equals(value)){
			item_class_time=2;
		}else if("20".equals(value)){
			item_class_time=3;
		}else if("25".equals(value)){
			item_class_time=4;
		}else if("30".equals(value)){
			item_class_time=5;
		}else if("35".equals(value)){
			item_class_time=6;
		}else if("40".equals(value)){
			item_class_time=7;
		}else if("45".equals(value)){
			item_class_time=8;
		}else if("50".equals(value)){
			item_class_time=9;
		}else if("55".equals(value)){
			item_class_time=10;
		}else if("60".equals(value)){
			item_class_time=11;
		}else if("65".equals(value)){
			item_class_time=12;
		}else if("70".equals(value)){
			item_class_time=13;
		}else if("75".equals(value)){
			item_class_time=14;
		}else if("80".equals(value)){
			item_class_time=15;
		}else if("85".equals(value)){
			item_class_time=16;
		}else if("90".equals(value)){
			item_class_time=17;
		}else if("95".equals(value)){
			item_class_time=18;
		}else if("100".equals(value)){
			item_class_time=19;
		}
        
		System.out.println("======getChooseNum=======item_class_time======="+item_class_time);
		
		// The result is in the range 0 to 19.
		return item_class_time;
	}

}
