/*
 * Holds the on/off switches for each item an LED display may show, plus free custom text, using
 * hand-written accessors instead of Lombok.
 */
package com.zw.alarm.dto;

/**
 * LED设置实体类
 */
public class LedSettingDto {

  /**
   * Each switch is an int that defaults to 0, so a new instance starts with every item switched
   * off.
   */
  private int date = 0;               // 日期
  private int constructor = 0;        // 施工单位
  private int siteName = 0;           // 工地名称
  private int concrete = 0;           // 混凝土名称
  private int position = 0;           // 施工部位
  private int unloadType = 0;         // 卸料类型
  private int slump = 0;              // 坍落度
  private int quantity = 0;           // 方量
  private int distance = 0;           // 剩余距离
  private int station = 0;            // 搅拌站
  private int custom = 0;             // 自定义
  /**
   * Defaults to an empty string rather than null, but the setter accepts null.
   */
  private String customText = "";     // 自定义内容

  public int getDate() {
    return date;
  }

  public void setDate(int date) {
    this.date = date;
  }

  public int getConstructor() {
    return constructor;
  }

  public void setConstructor(int constructor) {
    this.constructor = constructor;
  }

  public int getSiteName() {
    return siteName;
  }

  public void setSiteName(int siteName) {
    this.siteName = siteName;
  }

  public int getConcrete() {
    return concrete;
  }

  public void setConcrete(int concrete) {
    this.concrete = concrete;
  }

  public int getPosition() {
    return position;
  }

  public void setPosition(int position) {
    this.position = position;
  }

  public int getUnloadType() {
    return unloadType;
  }

  public void setUnloadType(int unloadType) {
    this.unloadType = unloadType;
  }

  public int getSlump() {
    return slump;
  }

  public void setSlump(int slump) {
    this.slump = slump;
  }

  public int getQuantity() {
    return quantity;
  }

  public void setQuantity(int quantity) {
    this.quantity = quantity;
  }

  public int getDistance() {
    return distance;
  }

  public void setDistance(int distance) {
    this.distance = distance;
  }

  public int getStation() {
    return station;
  }

  public void setStation(int station) {
    this.station = station;
  }

  public int getCustom() {
    return custom;
  }

  public void setCustom(int custom) {
    this.custom = custom;
  }

  public String getCustomText() {
    return customText;
  }

  public void setCustomText(String customText) {
    this.customText = customText;
  }

  /**
   * Combines the eleven switches with bitwise OR, so the result is 0 only when every switch is 0
   * and nonzero when any switch is set; for example, with only slump set to 1 and the rest left at
   * 0 it returns 1. The custom text does not take part in this check. Despite its name it returns
   * an int, so callers test the result against 0.
   */
  public int isSet() {
    return date | constructor | siteName | concrete | position | unloadType | slump | quantity | distance | station | custom;
  }
}
