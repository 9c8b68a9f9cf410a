package com.pellalia.school.admin.gallery.models;

import com.pellalia.school.admin.fee.FeeModel;

/**
 * Fee figures of one row of the admin fee list: the same figures as the fee screen's rows.
 */
public class AdminFeeModel extends FeeModel {
}
