/*
 * AutoTestActivity joins every entry's listVo, skipping null lists, into one test.
 */
package com.example.eastsound.bean;

import java.util.List;

/**
 * 测评列表：每项测评带它的词语
 */
public class TestListBean {
    private List<TestVoBean> listVo;

    public List<TestVoBean> getListVo() {
        return listVo;
    }

    public static class VoSingle {
    }
}
