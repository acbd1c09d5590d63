/*
 * Plain data holder for index values: binding state as an int, location and weather text, unread
 * message count, stone counters stored as long, and accumulated times.
 */
package cn.dorsalia.yolo.iov.app.webserver.result;

public class MStarIndex {
    public int isBind;
    public String province;
    public String weather;
    public String temperature;
    public int noReadMsg;
    public long stone; /*车星累计奖励*/
    public long canHarvestStone; /*邀请好友累计获得车星*/
    public long waitProduceStone; /*可收获车星*/
    public long stoneEnergy;
    public int deerTime; /*累计费用分配时长*/
    public int machineTime; /*累计机器分配时长*/
    public long lowCarBonTimes; /*降低碳排放量*/
    public String license;
    public long prExpireStone; /*今日即将消耗的星石*/
}
