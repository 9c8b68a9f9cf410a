/*
 * Wraps a status code and message with a list of Data rows. Each row holds integer totals for
 * received, discount, mapped, fine and due amounts.
 */
package com.pellalia.school.models

import java.util.ArrayList

class FeeTotalDataModel(val statusCode: String,val statusMsg:String,val data:ArrayList<Data>) {
    class Data(
        val total_received_amount:Int,
        val total_discount_amount:Int,
        val total_mapped_amount:Int,
        val total_fine_amount:Int,
        val total_due_amount:Int
    )
}
