package com.velnemex.index.adapter.index;

/**
 * 首页列表的行类型。顺序即 AdapterIndex.layoutIds 的顺序，BODY1 到 BODY9 的序号是 block_id - 1000。
 */
enum EnumType {
    HEAD, BODY1, BODY2, BODY3, BODY4, BODY5, BODY6, BODY7, BODY8, BODY9, FOOT_TITLE, FOOT, MORE
}
