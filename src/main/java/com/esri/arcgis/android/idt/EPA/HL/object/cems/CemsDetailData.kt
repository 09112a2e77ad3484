package com.esri.arcgis.android.idt.EPA.HL.`object`.cems

/**
 * Each reading is held as a String beside a matching ...Code status field; epb has none.
 * availableItems lists the items the measuring equipment provides.
 */
data class CemsDetailData(
    val cno: String,
    val polNo: String, //사업자번호

    val facilityName: String, //사업소명

    val time: String, //시간
    val op: String, //가동여부
    val opCode: String, //가동여부 code

    val so2: String, //SO2
    val so2Code: String, //SO2 상태코드
    val nox: String, //NOx
    val noxCode: String, //NOx 상태코드
    val co: String, //CO
    val coCode: String, //CO 상태코드
    val s: String, //S
    val sCode: String, //S 상태코드
    val hcl: String, //HCL
    val hclCode: String, //HCL 상태코드
    val voc: String, //VOC
    val vocCode: String, //VOC 상태코드
    val o2: String, //O2
    val o2Code: String, //O2 상태코드
    val co2: String, //CO2
    val co2Code: String, //CO2 상태코드
    val dr: String, //먼지
    val drCode: String, //먼지 상태코드

    val temperature: String, //온도
    val temperatureCode: String, //온도 상태코드

    val epb: String, //전력

    val order: String, //콤파스 가리키는 위험한 데이터 이름
    val availableItems: List<String> //측정기 장비의 있는 측정항목
)
