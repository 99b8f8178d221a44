/*
 * Aggregates health records (skin, pressure, weight and sugar beans) by calendar day or by
 * calendar month. Each aggregate parses every bean's time string with the pattern yyyy-MM-dd
 * hh:mm:ss and keeps the beans that areSameDay or areSameMonth matches against the given date. It
 * then either averages one value, rounded to two decimals through changeDouble, or, in the weight
 * overloads that take a type, returns one field of the last matching bean. Every aggregate returns
 * 0 when no bean matches, including for an empty list.
 */
package com.example.mjlauncher.utils;

import com.example.mjlauncher.sql.PressureBean;
import com.example.mjlauncher.sql.SkinBean;
import com.example.mjlauncher.sql.SugarBean;
import com.example.mjlauncher.sql.WeightBean;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

public class MyDateUtils {
	
	
	  /**
	   * Compares year, month and day-of-month from two Calendars in the default time zone, so two
	   * instants on the same local date match whatever their times of day.
	   */
	  public static boolean areSameDay(Date day1, Date day2) {  
	       Calendar ca1 = Calendar.getInstance();  
	       ca1.setTime(day1);  
	    
	       Calendar ca2 = Calendar.getInstance();  
	       ca2.setTime(day2);  
	    
	       if(ca1.get(Calendar.YEAR) == ca2.get(Calendar.YEAR) &&  
	          ca1.get(Calendar.MONTH) == ca2.get(Calendar.MONTH) &&  
	          ca1.get(Calendar.DAY_OF_MONTH) == ca2.get(Calendar.DAY_OF_MONTH)){  
	           return true;  
	       }  
	       return false;  
	   }
	  /**
	   * Makes the same comparison without the day, so the 2nd and the 30th of one month match,
	   * while the same month in two different years does not.
	   */
	  public static boolean areSameMonth(Date day1, Date day2) {  
		  Calendar ca1 = Calendar.getInstance();  
		  ca1.setTime(day1);  
		  
		  Calendar ca2 = Calendar.getInstance();  
		  ca2.setTime(day2);  
		  
		  if(ca1.get(Calendar.YEAR) == ca2.get(Calendar.YEAR) &&  
				  ca1.get(Calendar.MONTH) == ca2.get(Calendar.MONTH)){  
			  return true;  
		  }  
		  return false;  
	  }
	  
	  /**
	   * 根据当天时间得到一天皮肤的平均值
	   * @param presentTime
	   * @param beans
	   * @return
	   */
	  public static double getSkinByDate(Date presentTime,ArrayList<SkinBean> beans){
		  // The day's beans are collected first so that the average divides by the matching count,
		  // not by the full list size.
		  ArrayList<SkinBean> tempBeans=new ArrayList<SkinBean>();
			// A new formatter is built per call. A time string that does not fit this pattern
			// makes parse throw ParseException, which is printed and leaves tempDate null.
			SimpleDateFormat timeformat = new SimpleDateFormat("yyyy-MM-dd hh:mm:ss");
			for(int i=0;i<beans.size();i++){
				SkinBean skinBean=beans.get(i);
				Date tempDate = null;
				try {
					tempDate = timeformat.parse(skinBean.getTime());
				} catch (ParseException e) {
					e.printStackTrace();
				}
				if(areSameDay(presentTime, tempDate)){
					tempBeans.add(skinBean);
				}
			}
			if(tempBeans.size()>0){
				double total=0;
				for(int j=0;j<tempBeans.size();j++){
					// Skin values are stored as strings; a non-numeric one makes
					// Double.parseDouble throw NumberFormatException out of this method.
					total +=Double.parseDouble(tempBeans.get(j).getSkinValue());
				}
				if(tempBeans.size()>0){
					// For example, values "40" and "45.5" give 85.5 / 2 = 42.75, which
					// changeDouble keeps as 42.75.
					return changeDouble(total/tempBeans.size());
				}
			}
			return 0;
	  }
	  /**
	   * 根据当天时间得到一天血压的平均值
	   * @param presentTime
	   * @param beans
	   * @return
	   */
	  public static double getPressureHighByDate(Date presentTime,ArrayList<PressureBean> beans,int type){
		  // type picks the field: 0 reads getHeighPressure, 1 reads getLowPressure and 2 reads
		  // getPulse. Any other type adds 0 for every bean, so the result is 0.
		  ArrayList<PressureBean> tempBeans=new ArrayList<PressureBean>();
			SimpleDateFormat timeformat = new SimpleDateFormat("yyyy-MM-dd hh:mm:ss");
			for(int i=0;i<beans.size();i++){
				PressureBean pressureBean=beans.get(i);
				Date tempDate = null;
				try {
					tempDate = timeformat.parse(pressureBean.getTime());
				} catch (ParseException e) {
					e.printStackTrace();
				}
				if(areSameDay(presentTime, tempDate)){
					tempBeans.add(pressureBean);
				}
			}
			if(tempBeans.size()>0){
				// total is a double so the division below is not integer division; readings 120
				// and 131 give 251 / 2 = 125.5 rather than 125.
				double total=0;
				for(int j=0;j<tempBeans.size();j++){
					int value = 0;
					if(type==0){
						value = tempBeans.get(j).getHeighPressure();
					}else if(type==1){
						value =tempBeans.get(j).getLowPressure();
					}else if(type==2){
						value =tempBeans.get(j).getPulse();
					}
					total +=value;
				}
				if(tempBeans.size()>0){
					return changeDouble(total/tempBeans.size());
				}
			}
			return 0;
	  }
	  
	  /**
	   * 根据当天时间得到一天体重的平均值
	   * @param presentTime
	   * @param beans
	   * @return
	   */
	  public static double getWeightByDate(Date presentTime,ArrayList<WeightBean> beans){
		  ArrayList<WeightBean> tempBeans=new ArrayList<WeightBean>();
			SimpleDateFormat timeformat = new SimpleDateFormat("yyyy-MM-dd hh:mm:ss");
			for(int i=0;i<beans.size();i++){
				WeightBean weightBean=beans.get(i);
				Date tempDate = null;
				try {
					tempDate = timeformat.parse(weightBean.getTime());
				} catch (ParseException e) {
					e.printStackTrace();
				}
				if(areSameDay(presentTime, tempDate)){
					tempBeans.add(weightBean);
				}
			}
			if(tempBeans.size()>0){
				double total=0;
				for(int j=0;j<tempBeans.size();j++){
					// Computes the same day average as the skin version, over the getWeightValue
					// strings.
					total +=Double.parseDouble(tempBeans.get(j).getWeightValue());
				}
				if(tempBeans.size()>0){
					return changeDouble(total/tempBeans.size());
				}
			}
			return 0;
	  }
	  /**
	   * 根据当天时间得到一天血糖的平均值
	   * @param presentTime
	   * @param beans
	   * @return
	   */
	  public static double getSugarByDate(Date presentTime,ArrayList<SugarBean> beans){
		  ArrayList<SugarBean> tempBeans=new ArrayList<SugarBean>();
			SimpleDateFormat timeformat = new SimpleDateFormat("yyyy-MM-dd hh:mm:ss");
			for(int i=0;i<beans.size();i++){
				SugarBean sugarBean=beans.get(i);
				Date tempDate = null;
				try {
					tempDate = timeformat.parse(sugarBean.getTime());
				} catch (ParseException e) {
					e.printStackTrace();
				}
				if(areSameDay(presentTime, tempDate)){
					tempBeans.add(sugarBean);
				}
			}
			if(tempBeans.size()>0){
				double total=0;
				for(int j=0;j<tempBeans.size();j++){
					// Sugar readings are parsed from the getSugar strings and averaged like the
					// other day aggregates.
					total +=Double.parseDouble(tempBeans.get(j).getSugar());
				}
				if(tempBeans.size()>0){
					return changeDouble(total/tempBeans.size());
				}
			}
			return 0;
	  }
	  /**
	   * 通过当天时间、beans类别值来得到一天内最后一条bean数据的类别值
	   * @param presentTime 当天时间
	   * @param beans 总的数据集
	   * @param type 需要求的数据类别
	   * @return 最后一条数据的类别值
	   */
	  public static double getWeightByDate(Date presentTime,ArrayList<WeightBean> beans,int type){
		  // This typed overload does not average; it returns the chosen field of the matching bean
		  // that comes last in list order, without rounding.
		  ArrayList<WeightBean> tempBeans=new ArrayList<WeightBean>();
			SimpleDateFormat timeformat = new SimpleDateFormat("yyyy-MM-dd hh:mm:ss");
			for(int i=0;i<beans.size();i++){
				WeightBean weightBean=beans.get(i);
				Date tempDate = null;
				try {
					tempDate = timeformat.parse(weightBean.getTime());
				} catch (ParseException e) {
					e.printStackTrace();
				}
				if(areSameDay(presentTime, tempDate)){
					tempBeans.add(weightBean);
				}
			}
			double result=0;
			if(tempBeans.size()>0){
				for(int j=0;j<tempBeans.size();j++){
					// getWeightValue is the value used for type 0 and for any type outside 1 to 7.
					String value=tempBeans.get(j).getWeightValue();
					if(type==1){
						value =tempBeans.get(j).getHtWater();
					}else if(type==2){
						value =tempBeans.get(j).getHtBodyfat();
					}else if(type==3){
						value =tempBeans.get(j).getHtBone();
					}else if(type==4){
						value =tempBeans.get(j).getHtBMI();
					}else if(type==5){
						value =tempBeans.get(j).getHtVFAL();
					}else if (type==6) {
						value =tempBeans.get(j).getHtBMR();
					}else if (type==7) {
						value =tempBeans.get(j).getHtMuscle();
					}
					// result is overwritten on each pass, so the last match wins regardless of its
					// time; matching weights "60.2" then "61.0" return 61.0.
					result =Double.parseDouble(value);
				}
			}
			return result;
	  }
	  
	  /**
	   * 根据当前月得到一个月皮肤的平均值
	   * @param presentTime
	   * @param beans
	   * @return
	   */
	  public static double getSkinByMonth(Date presentTime,ArrayList<SkinBean> beans){
		  ArrayList<SkinBean> tempBeans=new ArrayList<SkinBean>();
			SimpleDateFormat timeformat = new SimpleDateFormat("yyyy-MM-dd hh:mm:ss");
			for(int i=0;i<beans.size();i++){
				SkinBean skinBean=beans.get(i);
				Date tempDate = null;
				try {
					tempDate = timeformat.parse(skinBean.getTime());
				} catch (ParseException e) {
					e.printStackTrace();
				}
				// The month filter averages every bean in the same year and month as presentTime,
				// whatever its day.
				if(areSameMonth(presentTime, tempDate)){
					tempBeans.add(skinBean);
				}
			}
			if(tempBeans.size()>0){
				double total=0;
				for(int j=0;j<tempBeans.size();j++){
					total +=Double.parseDouble(tempBeans.get(j).getSkinValue());
				}
				if(tempBeans.size()>0){
					return changeDouble(total/tempBeans.size());
				}
			}
			return 0;
	  }
	  
	  
	  /**
	   * 根据当前月得到一个月血压的平均值
	   * @param presentTime
	   * @param beans
	   * @return
	   */
	  public static double getPressureByMonth(Date presentTime,ArrayList<PressureBean> beans,int type){
		  ArrayList<PressureBean> tempBeans=new ArrayList<PressureBean>();
			SimpleDateFormat timeformat = new SimpleDateFormat("yyyy-MM-dd hh:mm:ss");
			for(int i=0;i<beans.size();i++){
				PressureBean pressureBean=beans.get(i);
				Date tempDate = null;
				try {
					tempDate = timeformat.parse(pressureBean.getTime());
				} catch (ParseException e) {
					e.printStackTrace();
				}
				if(areSameMonth(presentTime, tempDate)){
					tempBeans.add(pressureBean);
				}
			}
			if(tempBeans.size()>0){
				double total=0;
				for(int j=0;j<tempBeans.size();j++){
					int value = 0;
					// Uses the same type mapping as getPressureHighByDate: 0, 1 and 2 pick
					// getHeighPressure, getLowPressure and getPulse.
					if(type==0){
						value = tempBeans.get(j).getHeighPressure();
					}else if(type==1){
						value =tempBeans.get(j).getLowPressure();
					}else if(type==2){
						value =tempBeans.get(j).getPulse();
					}
					total +=value;
				}
				if(tempBeans.size()>0){
					return changeDouble(total/tempBeans.size());
				}
			}
			return 0;
	  }
	  
	  /**
	   * 根据当前月得到一个月体重的平均值
	   * @param presentTime
	   * @param beans
	   * @return
	   */
	  public static double getWeightByMonth(Date presentTime,ArrayList<WeightBean> beans){
		  ArrayList<WeightBean> tempBeans=new ArrayList<WeightBean>();
			SimpleDateFormat timeformat = new SimpleDateFormat("yyyy-MM-dd hh:mm:ss");
			for(int i=0;i<beans.size();i++){
				WeightBean weightBean=beans.get(i);
				Date tempDate = null;
				try {
					tempDate = timeformat.parse(weightBean.getTime());
				} catch (ParseException e) {
					e.printStackTrace();
				}
				if(areSameMonth(presentTime, tempDate)){
					tempBeans.add(weightBean);
				}
			}
			if(tempBeans.size()>0){
				double total=0;
				for(int j=0;j<tempBeans.size();j++){
					// Takes the monthly mean of the weight strings; for example, "60", "62" and
					// "61" give 61.0.
					total +=Double.parseDouble(tempBeans.get(j).getWeightValue());
				}
				if(tempBeans.size()>0){
					return changeDouble(total/tempBeans.size());
				}
			}
			return 0;
	  }
	  /**
	   * 根据当前月得到一个月血糖的平均值
	   * @param presentTime
	   * @param beans
	   * @return
	   */
	  public static double getSugarByMonth(Date presentTime,ArrayList<SugarBean> beans){
		  ArrayList<SugarBean> tempBeans=new ArrayList<SugarBean>();
			SimpleDateFormat timeformat = new SimpleDateFormat("yyyy-MM-dd hh:mm:ss");
			for(int i=0;i<beans.size();i++){
				SugarBean sugarBean=beans.get(i);
				Date tempDate = null;
				try {
					tempDate = timeformat.parse(sugarBean.getTime());
				} catch (ParseException e) {
					e.printStackTrace();
				}
				if(areSameMonth(presentTime, tempDate)){
					tempBeans.add(sugarBean);
				}
			}
			if(tempBeans.size()>0){
				double total=0;
				for(int j=0;j<tempBeans.size();j++){
					// Takes the monthly mean of the sugar strings, rounded by changeDouble.
					total +=Double.parseDouble(tempBeans.get(j).getSugar());
				}
				if(tempBeans.size()>0){
					return changeDouble(total/tempBeans.size());
				}
			}
			return 0;
	  }
	  
	  /**
	   * 通过当前月、beans类别值来得到一月内最后一条bean数据的类别值
	   * @param presentTime 当前月
	   * @param beans 总的数据集
	   * @param type 需要求的数据类别
	   * @return 最后一条数据的类别值
	   */
	  public static double getWeightByMonth(Date presentTime,ArrayList<WeightBean> beans,int type){
		  // In this month variant of the typed weight lookup, the last bean of the month in list
		  // order supplies the value, not the latest one by time.
		  ArrayList<WeightBean> tempBeans=new ArrayList<WeightBean>();
			SimpleDateFormat timeformat = new SimpleDateFormat("yyyy-MM-dd hh:mm:ss");
			for(int i=0;i<beans.size();i++){
				WeightBean weightBean=beans.get(i);
				Date tempDate = null;
				try {
					tempDate = timeformat.parse(weightBean.getTime());
				} catch (ParseException e) {
					e.printStackTrace();
				}
				if(areSameMonth(presentTime, tempDate)){
					tempBeans.add(weightBean);
				}
			}
			double result=0;
			if(tempBeans.size()>0){
				for(int j=0;j<tempBeans.size();j++){
					String value=tempBeans.get(j).getWeightValue();
					if(type==1){
						value =tempBeans.get(j).getHtWater();
					}else if(type==2){
						value =tempBeans.get(j).getHtBodyfat();
					}else if(type==3){
						value =tempBeans.get(j).getHtBone();
					}else if(type==4){
						value =tempBeans.get(j).getHtBMI();
					}else if(type==5){
						value =tempBeans.get(j).getHtVFAL();
					}else if (type==6) {
						value =tempBeans.get(j).getHtBMR();
					}else if (type==7) {
						value =tempBeans.get(j).getHtMuscle();
					}
					// The field is parsed only after the type switch, so a null field for the
					// chosen type makes Double.parseDouble throw NullPointerException.
					result =Double.parseDouble(value);
				}
			}
			return result;
	  }
	
	  /**
	   * Rounds half up to two decimals: 72.456 × 100 = 7245.6, Math.round gives 7246, and dividing
	   * by 100 gives 72.46. The parameter is a boxed Double, so a null argument throws on
	   * unboxing.
	   */
	  public static  double changeDouble(Double data){
			double result = Math.round(data*100)/(double)100;
			return result;
		}

}
