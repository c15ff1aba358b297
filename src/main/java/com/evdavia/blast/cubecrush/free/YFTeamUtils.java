/*
 * Exposes team, user, messaging and connection calls as static methods returning int flags (1/0),
 * strings or nothing. Only TeamInit reaches another class, initialising the YFTeam singleton; the
 * rest keep no state, so callers need no set call order. Two calls write debug logs, and every
 * argument except GetAllMembersWithTeam's team id is ignored.
 */
package com.evdavia.blast.cubecrush.free;

import android.util.Log;

/**
 * Static team entry points; apart from initialisation and logging, the calls are stubs
 * that return fixed default values.
 */
public class YFTeamUtils {
    /**
     * Log tag shared by the two logging calls, GetAllMembersWithTeam and RequestHelper.
     */
    private static String TAG="YFTeam";

    /**
     * Sole delegation in the class; the other methods neither need nor check that this ran first.
     */
    public static void TeamInit(){
        YFTeam.getInstance().init();
    }

    /**
     * Reports a logged-in user (1) unconditionally, whereas every connection and role query below
     * reports 0.
     */
    public static int HasUserLogin(){
        return 1;
    }

    public static void CreateUser(){
    }

    public static void CreateUserByFacebook(){
    }

    public static void UpdateUserName(String newNickName){
    }

    public static String GetMyTeam(){
        return "";
    }

    public static void UpdateTeamInfo(final String guildName, final String guildBadge,
                                      final String description, final int minLevel,
                                      final int nJoinModle){
    }

    public static String GetUserName(){
        return "";
    }

    public static String GetUserID(){
        return "";
    }

    public static int GetUserLevel(){
        return 0;
    }

    public static int GetTextMessageMaxLength(){
        return 0;
    }

    public static void GetTeamInfo(final String strTeamId){
    }

    public static void GetApply2JoinUserList(){
    }

    public static void GetAllHistoryMessage(){
    }

    /**
     * Logs the given id and returns nothing; for "T1" the debug line reads "GetAllMembersWithTeam:
     * T1".
     */
    public static void GetAllMembersWithTeam(String strTeamId){
        Log.d(TAG, "GetAllMembersWithTeam: "+ strTeamId);
    }

    public static void GetGiftsMsgList(){
    }

    public static void SearchTeams(String strKeyword){
    }

    public static void Apply2JoinTeam(String teamID){
    }

    public static void CreateTeam(String guildName, String guildBadge, String description, int minLevel, int nJoinModle){
    }

    public static void GetRecommondedTeams(){
    }

    public static void SearchPlayers(String keyword){
    }

    public static void GetPlayerInfo(final String strUserID){
    }

    public static void DismissTeam(){
    }

    public static void QuitTeam(){
    }

    public static void KickoutFromTeam(String playerID){
    }

    public static void UpdateCurrentUserLevel(int nLevel){
    }

    public static void CollectGifts(String strJson){
    }

    public static void RequestHelper(){
        Log.d(TAG, "RequestHelper: RequestHelper");
    }

    public static void ResponseHelper(String strJson){
    }

    public static void StartConnect() {
    }

    /**
     * Stays 0 even after StartConnect, since that call does nothing; the disconnected and
     * connecting checks behave the same way.
     */
    public static int HasConnected() {
        return 0;
    }

    public static int HasDisconnected() {
        return 0;
    }

    public static int HasIsConnecting() {
        return 0;
    }

    //关闭长链
    public static void CloseConnect() {
    }

    /**
     * Role checks all answer 0, so callers see no president, manager or member role.
     */
    public static int HasPresident(){
        return 0;
    }

    public static int HasManager(){
        return 0;
    }

    public static int HasGuildMember(){
        return 0;
    }
}
