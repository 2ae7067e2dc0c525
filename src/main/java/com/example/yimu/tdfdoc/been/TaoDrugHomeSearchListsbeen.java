/*
 * Holds one drug entry from a search list together with per-entry editable state. Catalogue data
 * such as names, spellings, guiGe, price, factory and tags starts as null, while the Drug*
 * strings, count and checkCountMap start with non-null defaults. The no-argument constructor keeps
 * those defaults; the 33-argument constructor overwrites every field, defaults included, with
 * whatever is passed. Each field has a plain getter and setter without checks. Unlike the
 * prescription beans, this class implements neither Serializable nor Parcelable.
 */
package com.example.yimu.tdfdoc.been;

import java.util.Hashtable;
import java.util.List;
import java.util.Map;

public class TaoDrugHomeSearchListsbeen {

    private String objId;

    private String usualName;

    /**
     * chineseSpell, spellInitial and englishSepll are separate fields; the class never derives one
     * from another, so each must be set on its own.
     */
    private String chineseSpell;

    private String spellInitial;

    private String englishSepll;

    private String dirName;

    private String guiGe;

    private String baoZhuang;

    private String filePath;

    /**
     * Kept as a String, so any arithmetic needs parsing first, and a null must be handled because
     * nothing sets a default.
     */
    private String price;

    private String factoryName;

    private String produceAddress;

    /**
     * Null until set; the constructor and the setter store the caller's list reference rather than
     * a copy.
     */
    private List<TaoDrugHomeTagbeen> tagInfoList;

    private String isOnSale;

    private String isDocMedic;

    private String dirId;

    private String yongfayongliang;

    private String description;

    /**
     * An int that defaults to 0 when the no-argument constructor is used.
     */
    private int flag;

    /**
     * Starts at 1, not 0, so a new entry reads as one unit. It is separate from the String
     * DrugNum, which also starts at "1", and the class never keeps the two in step: setCount(3)
     * leaves getDrugNum() returning "1".
     */
    private int count=1;

    private String DrugNum="1";

    /**
     * The Drug* text fields default to empty strings, so after the no-argument constructor their
     * getters return "" rather than null.
     */
    private String DrugTj="";

    private String DrugTjS="";

    private String DrugPl="";

    private String DrugPlS="";

    /**
     * Starts at "1" like DrugNum and is independent of DrugJl and DrugJlS.
     */
    private String DrugJlNum="1";

    private String DrugJl="";

    private String DrugJlS="";

    private String DrugTime="";

    private String DrugTimeS="";

    private String DrugBz="";

    private String tags="";

    /**
     * Each instance gets its own empty Hashtable. Hashtable throws NullPointerException on a null
     * key or value, so put calls must not pass null; each call is synchronized.
     */
    private Map<String,Integer> checkCountMap = new Hashtable<String,Integer>();


    public TaoDrugHomeSearchListsbeen() {
        super();
    }

    /**
     * Assigns each parameter to its field one to one. The capitalized Drug fields need no this
     * prefix because their parameter names start lowercase. Passing null overrides the defaults:
     * for example, drugNum null makes getDrugNum return null instead of "1", and checkCountMap
     * null leaves the entry with no map at all.
     */
    public TaoDrugHomeSearchListsbeen(String objId, String usualName, String chineseSpell, String spellInitial, String englishSepll, String dirName, String guiGe, String baoZhuang, String filePath, String price, String factoryName, String produceAddress, List<TaoDrugHomeTagbeen> tagInfoList, String isOnSale, String isDocMedic, String dirId, String yongfayongliang, String description, int flag, int count, String drugNum, String drugTj, String drugTjS, String drugPl, String drugPlS, String drugJlNum, String drugJl, String drugJlS, String drugTime, String drugTimeS, String drugBz, String tags, Map<String, Integer> checkCountMap) {
        this.objId = objId;
        this.usualName = usualName;
        this.chineseSpell = chineseSpell;
        this.spellInitial = spellInitial;
        this.englishSepll = englishSepll;
        this.dirName = dirName;
        this.guiGe = guiGe;
        this.baoZhuang = baoZhuang;
        this.filePath = filePath;
        this.price = price;
        this.factoryName = factoryName;
        this.produceAddress = produceAddress;
        this.tagInfoList = tagInfoList;
        this.isOnSale = isOnSale;
        this.isDocMedic = isDocMedic;
        this.dirId = dirId;
        this.yongfayongliang = yongfayongliang;
        this.description = description;
        this.flag = flag;
        this.count = count;
        DrugNum = drugNum;
        DrugTj = drugTj;
        DrugTjS = drugTjS;
        DrugPl = drugPl;
        DrugPlS = drugPlS;
        DrugJlNum = drugJlNum;
        DrugJl = drugJl;
        DrugJlS = drugJlS;
        DrugTime = drugTime;
        DrugTimeS = drugTimeS;
        DrugBz = drugBz;
        this.tags = tags;
        this.checkCountMap = checkCountMap;
    }

    public String getObjId() {
        return objId;
    }

    public void setObjId(String objId) {
        this.objId = objId;
    }

    public String getUsualName() {
        return usualName;
    }

    public void setUsualName(String usualName) {
        this.usualName = usualName;
    }

    public String getChineseSpell() {
        return chineseSpell;
    }

    public void setChineseSpell(String chineseSpell) {
        this.chineseSpell = chineseSpell;
    }

    public String getSpellInitial() {
        return spellInitial;
    }

    public void setSpellInitial(String spellInitial) {
        this.spellInitial = spellInitial;
    }

    public String getEnglishSepll() {
        return englishSepll;
    }

    public void setEnglishSepll(String englishSepll) {
        this.englishSepll = englishSepll;
    }

    public String getDirName() {
        return dirName;
    }

    public void setDirName(String dirName) {
        this.dirName = dirName;
    }

    public String getGuiGe() {
        return guiGe;
    }

    public void setGuiGe(String guiGe) {
        this.guiGe = guiGe;
    }

    public String getBaoZhuang() {
        return baoZhuang;
    }

    public void setBaoZhuang(String baoZhuang) {
        this.baoZhuang = baoZhuang;
    }

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getFactoryName() {
        return factoryName;
    }

    public void setFactoryName(String factoryName) {
        this.factoryName = factoryName;
    }

    public String getProduceAddress() {
        return produceAddress;
    }

    public void setProduceAddress(String produceAddress) {
        this.produceAddress = produceAddress;
    }

    public List<TaoDrugHomeTagbeen> getTagInfoList() {
        return tagInfoList;
    }

    public void setTagInfoList(List<TaoDrugHomeTagbeen> tagInfoList) {
        this.tagInfoList = tagInfoList;
    }

    public String getIsOnSale() {
        return isOnSale;
    }

    public void setIsOnSale(String isOnSale) {
        this.isOnSale = isOnSale;
    }

    public String getIsDocMedic() {
        return isDocMedic;
    }

    public void setIsDocMedic(String isDocMedic) {
        this.isDocMedic = isDocMedic;
    }

    public String getDirId() {
        return dirId;
    }

    public void setDirId(String dirId) {
        this.dirId = dirId;
    }

    public String getYongfayongliang() {
        return yongfayongliang;
    }

    public void setYongfayongliang(String yongfayongliang) {
        this.yongfayongliang = yongfayongliang;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public int getFlag() {
        return flag;
    }

    public void setFlag(int flag) {
        this.flag = flag;
    }

    public int getCount() {
        return count;
    }

    /**
     * No range check, so zero or negative values are stored as given.
     */
    public void setCount(int count) {
        this.count = count;
    }

    public String getDrugNum() {
        return DrugNum;
    }

    /**
     * Replaces the text only; count is not touched.
     */
    public void setDrugNum(String drugNum) {
        DrugNum = drugNum;
    }

    public String getDrugTj() {
        return DrugTj;
    }

    public void setDrugTj(String drugTj) {
        DrugTj = drugTj;
    }

    public String getDrugTjS() {
        return DrugTjS;
    }

    public void setDrugTjS(String drugTjS) {
        DrugTjS = drugTjS;
    }

    public String getDrugPl() {
        return DrugPl;
    }

    public void setDrugPl(String drugPl) {
        DrugPl = drugPl;
    }

    public String getDrugPlS() {
        return DrugPlS;
    }

    public void setDrugPlS(String drugPlS) {
        DrugPlS = drugPlS;
    }

    public String getDrugJlNum() {
        return DrugJlNum;
    }

    public void setDrugJlNum(String drugJlNum) {
        DrugJlNum = drugJlNum;
    }

    public String getDrugJl() {
        return DrugJl;
    }

    public void setDrugJl(String drugJl) {
        DrugJl = drugJl;
    }

    public String getDrugJlS() {
        return DrugJlS;
    }

    public void setDrugJlS(String drugJlS) {
        DrugJlS = drugJlS;
    }

    public String getDrugTime() {
        return DrugTime;
    }

    public void setDrugTime(String drugTime) {
        DrugTime = drugTime;
    }

    public String getDrugTimeS() {
        return DrugTimeS;
    }

    public void setDrugTimeS(String drugTimeS) {
        DrugTimeS = drugTimeS;
    }

    public String getDrugBz() {
        return DrugBz;
    }

    public void setDrugBz(String drugBz) {
        DrugBz = drugBz;
    }

    public String getTags() {
        return tags;
    }

    public void setTags(String tags) {
        this.tags = tags;
    }

    public Map<String, Integer> getCheckCountMap() {
        return checkCountMap;
    }

    /**
     * Replaces the map reference. Entries in the old map are not carried over, and the caller's
     * map is shared rather than copied, so later changes on either side are visible to both.
     */
    public void setCheckCountMap(Map<String, Integer> checkCountMap) {
        this.checkCountMap = checkCountMap;
    }

    @Override
    public String toString() {
        // Prints all 33 fields. tagInfoList and checkCountMap appear through their own toString,
        // and quoted nulls print as 'null'.
        return "TaoDrugHomeSearchListsbeen{" +
                "objId='" + objId + '\'' +
                ", usualName='" + usualName + '\'' +
                ", chineseSpell='" + chineseSpell + '\'' +
                ", spellInitial='" + spellInitial + '\'' +
                ", englishSepll='" + englishSepll + '\'' +
                ", dirName='" + dirName + '\'' +
                ", guiGe='" + guiGe + '\'' +
                ", baoZhuang='" + baoZhuang + '\'' +
                ", filePath='" + filePath + '\'' +
                ", price='" + price + '\'' +
                ", factoryName='" + factoryName + '\'' +
                ", produceAddress='" + produceAddress + '\'' +
                ", tagInfoList=" + tagInfoList +
                ", isOnSale='" + isOnSale + '\'' +
                ", isDocMedic='" + isDocMedic + '\'' +
                ", dirId='" + dirId + '\'' +
                ", yongfayongliang='" + yongfayongliang + '\'' +
                ", description='" + description + '\'' +
                ", flag=" + flag +
                ", count=" + count +
                ", DrugNum='" + DrugNum + '\'' +
                ", DrugTj='" + DrugTj + '\'' +
                ", DrugTjS='" + DrugTjS + '\'' +
                ", DrugPl='" + DrugPl + '\'' +
                ", DrugPlS='" + DrugPlS + '\'' +
                ", DrugJlNum='" + DrugJlNum + '\'' +
                ", DrugJl='" + DrugJl + '\'' +
                ", DrugJlS='" + DrugJlS + '\'' +
                ", DrugTime='" + DrugTime + '\'' +
                ", DrugTimeS='" + DrugTimeS + '\'' +
                ", DrugBz='" + DrugBz + '\'' +
                ", tags='" + tags + '\'' +
                ", checkCountMap=" + checkCountMap +
                '}';
    }
}
