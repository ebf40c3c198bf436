/*
 * Process-wide holder for one PaserToolStrategy: a single eagerly created instance whose setter
 * replaces the strategy and whose getter returns it, null until set.
 */
package com.renmelin.toothin.parser;

/**
 * 保存应用设置的解析策略（YSBaseApplication.onCreate 设置，不能为 null）
 */
public class ParserToolFactory {
    private static final ParserToolFactory instance = new ParserToolFactory();

    /**
     * A plain field with no synchronization, so set it during startup, before other threads read
     * it.
     */
    private PaserToolStrategy paserToolStrategy;

    public static ParserToolFactory getInstance() {
        return instance;
    }

    private ParserToolFactory() {
    }

    public void setPaserToolStrategy(PaserToolStrategy paserToolStrategy) {
        this.paserToolStrategy = paserToolStrategy;
    }

    public PaserToolStrategy getPaserToolStrategy() {
        return paserToolStrategy;
    }

    /**
     * 应用的解析策略
     */
    public interface PaserToolStrategy {
    }
}
