/*
 * Creates BOM version records with defaults and checks whether a version name is already taken for
 * a material. autoCreateBOMVersion validates its inputs and fills in missing dates. It then asks
 * getAutoVersion for the first name in the rule's entry list that isQuoteVersion reports as unused
 * for that organization and material. Finally it builds and saves a bd_bomversion record through
 * the save operation. parseDate and getAutoNumber supply the default invalid date and the record
 * number.
 */
package kd.bd.assistant.plugin.util;

import java.text.ParseException;
import java.util.Date;

import kd.bos.dataentity.OperateOption;
import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.DynamicObjectCollection;
import kd.bos.dataentity.resource.ResManager;
import kd.bos.dataentity.utils.StringUtils;
import kd.bos.entity.operate.result.OperationResult;
import kd.bos.exception.ErrorCode;
import kd.bos.exception.KDBizException;
import kd.bos.logging.Log;
import kd.bos.logging.LogFactory;
import kd.bos.orm.ORM;
import kd.bos.orm.query.QFilter;
import kd.bos.servicehelper.QueryServiceHelper;
import kd.bos.servicehelper.operation.OperationServiceHelper;

import org.apache.commons.lang.time.DateUtils;

/**
 * 
 * BOM版本带默认规则的创建和校验工具类
 *
 */
public class BOMVersionUtil {
	private static final Log logger = LogFactory.getLog(BOMVersionUtil.class);
	/**
	 * DateUtils.parseDate tries these patterns in order, so "2099-12-31" is matched by the first
	 * pattern, yyyy-MM-dd.
	 */
	static String[] parsePatterns = {"yyyy-MM-dd", "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd HH:mm", "yyyy/MM/dd", "yyyy/MM/dd HH:mm:ss", "yyyy/MM/dd HH:mm", "yyyyMMdd"};
	
    /**
     * 根据BOM版本规则自动获取可用版本号
     * @param orgId    组织ID
     * @param materId  物料ID
     * @param ruleId   版本规则ID
     * @return
     */
    public static String getAutoVersion(Object orgId, Object materId, Object ruleId){
    	
    	QFilter id = new QFilter("id", "=", ruleId);
    	// Each row is one entry of the rule's entryentity, with its version field aliased as
    	// "version".
    	DynamicObjectCollection versions = QueryServiceHelper.query("bd_bomversionrule", "entryentity.version version", new QFilter[]{id});
    	
    	if(versions != null && versions.size() > 0){
    		// The rows are scanned in query order, and the first name not already used returns at
    		// once. If the rule has no entries, or every name is taken, the method returns null.
    		for(int i = 0; i < versions.size(); i++){
    			String version = versions.get(i).getString("version");
    			if(!isQuoteVersion(orgId, materId, version)){
    				return version;
    			}
    		}
    	}
    	return null;
    }
    
    /**
     * 判断BOM版本是否已经存在可用版本
     * @param orgId       组织ID
     * @param materId     物料ID
     * @return
     */
    public static Boolean isQuoteVersion(Object orgId, Object materId, String version){
    	// Null or blank input counts as "taken". With a null org or material, every entry is
    	// skipped and getAutoVersion returns null.
    	if(orgId == null || materId == null || !StringUtils.isNotBlank(version)){
    		return true;
    	}
		QFilter material = new QFilter("material", "=", materId);
		QFilter whereorganized = new QFilter("createorg", "=", orgId);
		
    	QFilter name = new QFilter("name", "=", version);
    	// The match is by material, name and creating organization together, so the same name
    	// under another organization does not count.
    	if(QueryServiceHelper.exists("bd_bomversion", new QFilter[]{material, name, whereorganized})){
    		return true;
    	}
    	return false;
    }
    
    /**
     * 判断BOM版本是否已经存在可用版本
     * @param materId     物料ID
     * @param rulePkId    版本规则ID
     * @return
     */
    public static Boolean isQuoteVersion(Object materId, String version, long rulePkId){
    	// Unlike the other overload, this one checks bd_bomversion_new and filters by version rule
    	// instead of organization.
    	if(materId == null || !StringUtils.isNotBlank(version)){
    		return true;
    	}
		QFilter material = new QFilter("material", "=", materId);
		
    	QFilter materialversion = new QFilter("name", "=", version);
    	QFilter bomversionrule = new QFilter("bomversionrule", "=", rulePkId);
    	if(QueryServiceHelper.exists("bd_bomversion_new", new QFilter[]{material, materialversion, bomversionrule})){
    		return true;
    	}
    	return false;
    }
    
    /**
     * 自动创建BOM物料清单版本
     * @param createorg    物料创建组织
     * @param material     物料
     * @param rule         版本规则
     * @param validdate    生效日期
     * @param invaliddate  失效日期
     */
    public static void autoCreateBOMVersion(DynamicObject createorg, DynamicObject material, DynamicObject rule, Date validdate, Date invaliddate){
    	if (createorg == null) {
			ErrorCode ec = new ErrorCode("createorg", ResManager.loadKDString("创建组织为空，不允许创建BOM版本！", "BOMVersionUtil_0", "bd-assistant-formplugin"));
			throw new KDBizException(ec);
		}
    	if (material == null) {
			ErrorCode ec = new ErrorCode("material", ResManager.loadKDString("物料为空，不允许创建BOM版本！", "BOMVersionUtil_1", "bd-assistant-formplugin"));
			throw new KDBizException(ec);
    	}
        if (rule == null) {
            ErrorCode ec = new ErrorCode("rule",ResManager.loadKDString("版本规则为空，不允许创建BOM版本！", "BOMVersionUtil_2", "bd-assistant-formplugin"));
            throw new KDBizException(ec);
    	}
    	// A missing valid date defaults to the current time.
    	if (validdate == null) {
    		validdate = new Date();
    	}
    	if (invaliddate == null) {
			// If parsing fails, the exception is only logged and invaliddate stays null when it is
			// set on the record.
			try {
				invaliddate = parseDate("2099-12-31");
			} catch (ParseException e) {
				logger.info("日期转换错误：" + e.toString());
			}
		}
		
		DynamicObject bomversion = ORM.create().newDynamicObject("bd_bomversion");
		
		// The number is produced before the version check, so it is generated even when creation
		// later fails for lack of a version name.
		String number = getAutoNumber(bomversion, createorg.getPkValue().toString(), "bd_bomversion");
        if (number == null) {
        	number = "Item-" + System.currentTimeMillis();
        }
        bomversion.set("number", number);
        
    	// The primary keys of the org, material and rule are passed, not the objects, matching the
    	// filters used in the lookup.
    	String version = getAutoVersion(createorg.getPkValue(), material.getPkValue(), rule.getPkValue());
    	if(version == null) {
            ErrorCode ec = new ErrorCode("version", ResManager.loadKDString("不存在可用版本号，不允许创建BOM版本！", "BOMVersionUtil_3", "bd-assistant-formplugin"));
            throw new KDBizException(ec);
    	}
		bomversion.set("name", version);
		bomversion.set("bomversionrule", rule);
		bomversion.set("material", material);
		bomversion.set("createorg", createorg);
		bomversion.set("effectdate", validdate);
		bomversion.set("invaliddate", invaliddate);
		bomversion.set("ctrlstrategy", "5");
		bomversion.set("enable", "1");
        bomversion.set("status", "C");
		//保存
        OperationResult operateResult = OperationServiceHelper.executeOperate("save", "bd_bomversion", new DynamicObject[] {bomversion}, OperateOption.create());
        if (!operateResult.isSuccess()) {
            ErrorCode ec = new ErrorCode("save", operateResult.getMessage());
            throw new KDBizException(ec);
        }
    }
    
    
	public static Date parseDate(String string) throws ParseException {
		// A null string yields null instead of an exception. A string matching none of the
		// patterns throws ParseException.
		if (string == null) {
			return null;
		}
		return DateUtils.parseDate(string, parsePatterns);
	}
    
    /**
     * 生成自动编码
     * @param entityObj  实体对象
     * @param orgID      组织ID
     * @param entityName 实体名称
     */
    public static String getAutoNumber(DynamicObject entityObj, String orgID, String entityName) {
        // The number is "Item-" followed by the current epoch milliseconds.
        return "Item-" + System.currentTimeMillis();
    }
    
}
