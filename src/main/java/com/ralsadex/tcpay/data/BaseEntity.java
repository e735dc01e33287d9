package com.ralsadex.tcpay.data;

/**
 * 实体基类.
 */
public class BaseEntity {
}
