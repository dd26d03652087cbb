package kd.bd.assistant.plugin.constant;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * BOM版本导入常量
 */
public class BomVersionImportConst {
    /**
     * “BOM版本规则编码:版本”和“BOM版本规则名称:版本”到该规则分录主键的映射，导入开始时填充
     */
    public static final Map<String, Long> bomVersionIDMap = new ConcurrentHashMap<>();
}
