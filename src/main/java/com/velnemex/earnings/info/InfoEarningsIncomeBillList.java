package com.velnemex.earnings.info;

/**
 * One row of the collection order list. A row carries the same fields, and is read the same way,
 * as the order's detail.
 */
public class InfoEarningsIncomeBillList extends InfoEarningsIncomeBillDetails {
}
