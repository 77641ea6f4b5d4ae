package com.elrevan.init.common.bean;

/**
 * 渠道上报的角色数据
 */
public class ThirdInitBean {
}
