/*
 * Holds one shared list of command beans and finds a bean by its encode value with a linear scan.
 * Until initCommand runs, the list is empty and every lookup returns null.
 */
package com.quariria.key.config.vehiclecommand;

import com.quariria.key.config.vehiclecommand.bean.CommandBean;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 命令词池
 *
 */
public class QuaririaCommandPool {

    private static QuaririaCommandPool instance = new QuaririaCommandPool();

    private List<CommandBean> allCommandList = new CopyOnWriteArrayList<>();

    private QuaririaCommandPool() {

    }

    public static QuaririaCommandPool getInstance() {
        return instance;
    }

    /**
     * Stores the caller's list reference in place of the current list, so later changes the caller
     * makes to that list show through getAllCommandList.
     */
    public void initCommand(ArrayList<CommandBean> allCommandList) {
        this.allCommandList = allCommandList;
    }

    /**
     * Returns the first bean whose encode matches, so later beans with the same encode are never
     * reached; returns null when none matches.
     */
    CommandBean getCommandByEncode(int encode) {
        for (CommandBean bean : allCommandList) {
            if (bean.getEncode() == encode) {
                return bean;
            }
        }
        return null;
    }

    public List<CommandBean> getAllCommandList() {
        return allCommandList;
    }
}
