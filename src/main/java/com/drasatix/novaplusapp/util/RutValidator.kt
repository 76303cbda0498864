/*
 * isValid and format share clean, so both accept any mix of separators and a lowercase k. format
 * checks nothing and only inserts separators.
 */
package com.drasatix.novaplusapp.util

/**
 * Chilean RUT: 7 or 8 body digits and a mod-11 check digit (0-9 or K). Dots, hyphen and spaces
 * are ignored.
 */
object RutValidator {

    fun isValid(rut: String): Boolean {
        val clean = clean(rut)
        if (clean.length !in 8..9) return false
        val body = clean.dropLast(1)
        if (!body.all { it.isDigit() }) return false
        return clean.last() == checkDigit(body)
    }

    /**
     * "123456785" -> "12.345.678-5"; input shorter than two characters comes back cleaned.
     */
    fun format(rut: String): String {
        val clean = clean(rut)
        if (clean.length < 2) return clean
        val body = clean.dropLast(1).reversed().chunked(3).joinToString(".").reversed()
        return "$body-${clean.last()}"
    }

    private fun clean(rut: String): String =
        rut.replace(".", "").replace("-", "").replace(" ", "").uppercase()

    /**
     * Weights 2 to 7 cycle from the rightmost body digit. For 12345678:
     * 8*2+7*3+6*4+5*5+4*6+3*7+2*2+1*3 = 138. 138 % 11 = 6 and 11 - 6 = 5, so the check digit is 5.
     */
    private fun checkDigit(body: String): Char {
        var sum = 0
        var weight = 2
        for (c in body.reversed()) {
            sum += (c - '0') * weight
            weight = if (weight == 7) 2 else weight + 1
        }
        return when (val dv = 11 - sum % 11) {
            11 -> '0'
            10 -> 'K'
            else -> '0' + dv
        }
    }
}
