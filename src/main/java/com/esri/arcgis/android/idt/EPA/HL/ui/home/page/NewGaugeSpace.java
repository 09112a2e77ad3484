/*
 * Mutable value holder for one colored band of a gauge, spanning StartValue to EndValue with a
 * fill color and an optional label drawn in LabelColor. When the three-argument constructor is
 * used, the label stays empty and the label color stays black.
 */
package com.esri.arcgis.android.idt.EPA.HL.ui.home.page;

import android.graphics.Color;

public class NewGaugeSpace {
 private float StartValue;
 private float EndValue;
 private int SpaceColor;
 private String Label = "";
 private int LabelColor = Color.BLACK;
 /**
  * Nothing checks that StartValue is below EndValue; callers must keep that order themselves.
  */
 public NewGaugeSpace(float _StartValue,float _EndValue,int _SpaceColor) {
  StartValue = _StartValue;
  EndValue = _EndValue;
  SpaceColor = _SpaceColor;
 }
    public NewGaugeSpace(float _StartValue,float _EndValue,int _SpaceColor, String _Label, int _LabelColor){
  StartValue = _StartValue;
  EndValue = _EndValue;
  SpaceColor = _SpaceColor;
  Label = _Label;
  LabelColor = _LabelColor;
    }

 public float getEndValue() {
  return EndValue;
 }

 public String getLabel() {
  return Label;
 }

 public int getLabelColor() {
  return LabelColor;
 }

 public int getSpaceColor() {
  return SpaceColor;
 }

 public float getStartValue() {
  return StartValue;
 }

 public void setEndValue(float _EndValue) {
  EndValue = _EndValue;
 }

 public void setLabel(String _Label) {
  Label = _Label;
 }

 public void setLabelColor(int _LabelColor) {
  LabelColor = _LabelColor;
 }

 public void setSpaceColor(int _SpaceColor) {
  SpaceColor = _SpaceColor;
 }

 public void setStartValue(float _StartValue) {
  StartValue = _StartValue;
 }
 

 
}
