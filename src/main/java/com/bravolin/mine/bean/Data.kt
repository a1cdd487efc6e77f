/*
 * Holds a user's detail record as carried by PermanentAddressResponse: location ids and names,
 * career, hobby, purchase fields and timestamps, all nullable, so any of them may be absent.
 */
package com.bravolin.mine.bean

class Data (
    val birthday: String?,
    val career: String?,
    val careers: String?,
    val channel: String?,
    val cityId: Int?,
    val cityName: String?,
    val countryId: Int?,
    val countryName: String?,
    val createdAt: Long?,
    val districtId: Int?,
    val districtName: String?,
    val familyStructure: String?,
    val hobby: String?,
    val isPurchase: Int?,
    val modifyTime: Any?,
    val provinceId: Int?,
    val provinceName: String?,
    val purchaseCountry: String?,
    val qrCodeUrl: Any?,
    val updatedAt: Long?,
    val userId: Int?
)
