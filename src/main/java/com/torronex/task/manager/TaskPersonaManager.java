/*
 * Builds a user profile of lowercase term counts from comma-separated configuration strings and
 * stores it, then decides for each task whether its tactics rule it out for this profile and host
 * app. initPersonaBean builds the profile and saves it through TaskDataImpl. getPersona reads it
 * back; when tags are configured but the stored profile is missing or has no tags, it asks
 * TaskHasManager to rebuild and returns null for now. filterTask runs its checks in a fixed order:
 * condition, category, age, tags, required tags, banned tags, keywords, then the package whitelist
 * and blacklist. It returns true at the first check that excludes the task.
 */
package com.torronex.task.manager;

import android.text.TextUtils;

import com.torronex.plugin.AppStart;
import com.torronex.plugin.Constant;
import com.torronex.task.bean.TaskBean;
import com.torronex.task.bean.TaskPersonaBean;
import com.torronex.task.bean.TaskTacticsBean;
import com.torronex.task.model.TaskDataImpl;
import com.torronex.task.util.TaskTools;
import com.torronex.utils.ConditionUtils;
import com.torronex.utils.DLog;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 任务画像管理
 */
public class TaskPersonaManager {

    private static TaskPersonaManager instance;

    private TaskPersonaManager() {
    }

    /**
     * The instance is created lazily on the first call and reused afterwards.
     */
    public static TaskPersonaManager getInstance() {
        if (instance == null) {
            instance = new TaskPersonaManager();
        }
        return instance;
    }

    /**
     * Builds a new profile on every call and saves it with saveTaskPersonaBean. The tag, category
     * and age maps come from the Constant comma lists through buildCountMap, so any of them is
     * null when its list is empty. Keywords come from TaskTools.getKeywords instead.
     */
    public void initPersonaBean() {
        TaskPersonaBean personaBean = new TaskPersonaBean();
        personaBean.setSexMap();
        personaBean.setTagMap(buildCountMap(Constant.tagTask));
        if (DLog.isDebug())
            DLog.d("task tag:" + Constant.tagTask);
        personaBean.setCategoryMap(buildCountMap(Constant.categoryTask));
        if (DLog.isDebug())
            DLog.d("task category:" + Constant.categoryTask);
        personaBean.setAgeMap(buildCountMap(Constant.ages));
        personaBean.setKeywordsMap(TaskTools.getKeywords(AppStart.mApp));
        TaskDataImpl.getInstance().saveTaskPersonaBean(personaBean);

    }

    /**
     * 构建计数 Map
     *
     * @param params 参数
     */
    private HashMap<String, Integer> buildCountMap(String params) {
        // Counts terms case-insensitively and skips blank items, so "Sport,sport,News" gives
        // {sport=2, news=1}. An empty split returns null rather than an empty map.
        ArrayList<String> list = TaskTools.splitComma(params);
        if (list == null || list.size() <= 0) {
            return null;
        }
        HashMap<String, Integer> map = new HashMap<>(list.size());
        String l;
        for (String s : list) {
            if (TextUtils.isEmpty(s)) continue;
            l = s.toLowerCase();
            if (map.containsKey(l))
                map.put(l, map.get(l) + 1);
            else
                map.put(l, 1);
        }

        return map;
    }


    /**
     * 返回结果 true 为过滤掉
     *
     * @param taskBean       task
     * @param taskPersonaBea 画像
     * @return true 为过滤掉,false为不过滤
     */
    public boolean filterTask(TaskBean taskBean, TaskPersonaBean taskPersonaBea) {
        // A missing task, profile or tactics means there is nothing to filter on, so the task is
        // kept.
        if (taskBean == null || taskPersonaBea == null) return false;
        TaskTacticsBean taskTactics = taskBean.getTaskTactics();
        if (taskTactics == null) return false;
        String tacticsCondition = taskTactics.getCondition();
        // A non-empty condition that ConditionUtils.app rejects drops the task before any profile
        // data is consulted.
        if (!TextUtils.isEmpty(tacticsCondition) && !ConditionUtils.app(tacticsCondition, null, null, null)) {
            if (DLog.isDebug())
                DLog.d("filterTactics by condition,taskId:" + taskBean.getId());
            return true;
        }

        // The task is dropped only when both the profile categories and the tactic categories are
        // present and they share no entry.
        if (isExcluded(taskPersonaBea.getCategoryMap(), taskTactics.getCategory())) {
            if (DLog.isDebug())
                DLog.d("TaskPersonaManagerfilterTactics by category, taskId:" + taskBean.getId());
            return true;
        }

        if (isExcluded(taskPersonaBea.getAgeMap(), taskTactics.getAge())) {
            if (DLog.isDebug())
                DLog.d("TaskPersonaManagerfilterTactics by age, taskId:" + taskBean.getId());
            return true;
        }

        HashMap<String, Integer> tagMap = taskPersonaBea.getTagMap();
        // This is stricter than isExcluded, which keeps a task whenever the profile map is empty.
        // Here a task that names tags is dropped outright when the profile has no tags.
        if ((tagMap == null || tagMap.size() <= 0) && !TextUtils.isEmpty(taskTactics.getTags())) {
            if (DLog.isDebug())
                DLog.d("TaskPersonaManagerfilterTactics by persona msg is null,but tag not null，taskId:" + taskBean.getId());
            return true;
        }
        if (isExcluded(tagMap, taskTactics.getTags())) {
            if (DLog.isDebug())
                DLog.d("TaskPersonaManagerfilterTactics by contain tag:" + taskBean.getId());
            return true;
        }
        // existTags requires every listed tag to be present in the profile. banTags, checked next,
        // drops the task on any single match.
        if (lacksAnyTag(tagMap, taskTactics.getExistTags())) {
            if (DLog.isDebug())
                DLog.d("TaskPersonaManagerfilterTactics by exist tag,taskId:" + taskBean.getId());
            return true;
        }
        if (containsAnyTag(tagMap, taskTactics.getBanTags())) {
            if (DLog.isDebug())
                DLog.d("TaskPersonaManagerfilterTactics by ban tag,taskId:" + taskBean.getId());
            return true;
        }
        if (isExcluded(taskPersonaBea.getKeywordsMap(), taskTactics.getKeyWords())) {
            if (DLog.isDebug())
                DLog.d("TaskPersonaManagerfilterTactics by key words,taskId:" + taskBean.getId());
            return true;
        }
        // The package checks need the application context. Without it, or with an empty package
        // name, the task passes.
        if (AppStart.mApp == null) return false;
        String packageName = AppStart.mApp.getPackageName();
        if (TextUtils.isEmpty(packageName)) return false;
        if (notInPkgWhitelist(packageName, taskTactics)) {
            if (DLog.isDebug())
                DLog.d("TaskPersonaManagerfilterTactics by pkgName_in, taskId:" + taskBean.getId());
            return true;
        }
        if (inPkgBlacklist(packageName, taskTactics)) {
            if (DLog.isDebug())
                DLog.d("TaskPersonaManagerfilterTactics by pkgName_out, taskId:" + taskBean.getId());
            return true;
        }
        return false;
    }

    /**
     * Returns null while a rebuild is triggered, so callers must handle null and ask again later.
     * A rebuild happens only when Constant.tags is non-empty; otherwise the stored profile,
     * possibly null, is returned as is.
     */
    public TaskPersonaBean getPersona() {
        TaskPersonaBean personaBean = TaskDataImpl.getInstance().queryTaskPersona();
        if (personaBean == null && !TextUtils.isEmpty(Constant.tags)) {
            TaskHasManager.getInstance().initTaskPersona();
            return null;
        } else if (personaBean != null) {
            HashMap<String, Integer> tagMap = personaBean.getTagMap();
            if ((tagMap == null || tagMap.size() <= 0)
                    && !TextUtils.isEmpty(Constant.tags)) {
                TaskHasManager.getInstance().initTaskPersona();
                return null;
            }
        }
        return personaBean;
    }

    /**
     * 判断是否过滤 排除过滤法，如果SDK不匹配里面的全部内容进行过滤
     *
     * @param targetMap   map
     * @param sourceValue 字符串
     * @return 是否过滤
     */
    private boolean isExcluded(HashMap<String, Integer> targetMap, String sourceValue) {
        // The test is inclusive. For the map {sport=1, news=2}, the source "Music,NEWS" lowers to
        // [music, news], finds news, and returns false (keep). The source "music" alone returns
        // true (drop). An empty map or an empty source always keeps the task.
        if (targetMap == null || targetMap.size() <= 0)
            return false;

        if (TextUtils.isEmpty(sourceValue))
            return false;

        ArrayList<String> list = splitLowerList(sourceValue);
        if (list == null || list.size() <= 0)
            return false;
        for (int i = 0; i < list.size(); i++) {
            String s = list.get(i);
            if (TextUtils.isEmpty(s))
                continue;
            if (targetMap.containsKey(s)) return false;
        }
        return true;
    }

    /**
     * 判断是否缺少任何一个指定的标签
     *
     * @param targetMap 目标 map 数据
     * @param source    需要判断的源字符串
     * @return 是否缺少任何一个指定的标签
     */
    private boolean lacksAnyTag(HashMap<String, Integer> targetMap, String source) {
        if (TextUtils.isEmpty(source))
            return false;

        // Required tags against an empty profile count as missing. For the map {a, b}, the source
        // "a,c" returns true because c is absent.
        if (targetMap == null || targetMap.size() <= 0)
            return true;

        ArrayList<String> list = splitLowerList(source);
        if (list == null || list.size() <= 0)
            return false;
        for (int i = 0; i < list.size(); i++) {
            String s = list.get(i);
            if (TextUtils.isEmpty(s)) continue;
            if (!targetMap.containsKey(s)) return true;
        }
        return false;
    }

    /**
     * 判断是否包含任何一个指定的标签
     *
     * @param targetMap 目标 map 数据
     * @param source    需要判断的源字符串
     * @return 是否包含任何一个指定的标签
     */
    private boolean containsAnyTag(HashMap<String, Integer> targetMap, String source) {
        if (TextUtils.isEmpty(source)) return false;
        // With no profile tags, nothing can match a banned tag, so the task is kept.
        if (targetMap == null || targetMap.size() <= 0) return false;

        ArrayList<String> list = splitLowerList(source);
        if (list == null || list.size() <= 0) return false;
        for (int i = 0; i < list.size(); i++) {
            String s = list.get(i);
            if (TextUtils.isEmpty(s)) continue;
            if (targetMap.containsKey(s)) return true;
        }
        return false;
    }

    /**
     * 在包名白名单中，不在，返回TRUE 否则 FALSE
     *
     * @param pkgName    包名
     * @param tacticBean 锦囊bean
     */
    private boolean notInPkgWhitelist(String pkgName, TaskTacticsBean tacticBean) {
        String p = tacticBean.getPkgnameIn();
        if (TextUtils.isEmpty(p)) return false;
        ArrayList<String> arr = TaskTools.splitComma(p);
        // The package name is compared with contains against the items from TaskTools.splitComma
        // without lowercasing, unlike the tag lists. A non-empty whitelist that lacks this package
        // drops the task.
        return !(arr == null || arr.size() <= 0) && !arr.contains(pkgName);
    }

    /**
     * 在黑名单中，返回TRUE 否则 FALSE
     *
     * @param pkgName    包名
     * @param tacticBean 锦囊bean
     */
    private boolean inPkgBlacklist(String pkgName, TaskTacticsBean tacticBean) {
        String p = tacticBean.getPkgnameOut();
        if (TextUtils.isEmpty(p)) return false;
        ArrayList<String> arr = TaskTools.splitComma(p);
        // Any exact match in the blacklist drops the task. An empty or unparseable list drops
        // nothing.
        return !(arr == null || arr.size() <= 0) && arr.contains(pkgName);
    }

    /**
     * Splits on commas and lowercases each item without trimming, so "a, b" yields [a, " b"].
     * Blank items are skipped: ",a" gives [a]. Because String.split drops trailing empty strings,
     * "," gives an empty array and returns null.
     */
    private ArrayList<String> splitLowerList(String params) {
        if (TextUtils.isEmpty(params)) return null;
        String[] s = params.split(",");
        if (s.length <= 0) return null;
        ArrayList<String> list = new ArrayList<>(s.length);
        for (String item : s) {
            if (TextUtils.isEmpty(item)) continue;
            list.add(item.toLowerCase());
        }
        return list;
    }


}
