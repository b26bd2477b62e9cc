package com.fenrevo.iotvideo.utils.rxjava;

/**
 * Single-listener contract extended with a check that tells which result package ends a
 * multi-package reply.
 */
public interface IMultiResultListener<T> extends IResultListener<T> {
    /**
     * 是否为最后一个结果包
     * @param data
     * @return true：是；false：不是；
     */
    public boolean isLastPackage(T data);
}
