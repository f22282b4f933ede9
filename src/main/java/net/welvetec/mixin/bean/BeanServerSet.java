package net.welvetec.mixin.bean;

/**
 * 抢单优惠设置项（AdapterRobCouponSet 的回调类型）
 */
public class BeanServerSet {
}
