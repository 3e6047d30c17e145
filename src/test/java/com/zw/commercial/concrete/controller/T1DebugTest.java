package com.zw.commercial.concrete.controller;

import com.zw.IntegrationTest;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.core.env.ConfigurableEnvironment;

class T1DebugTest extends IntegrationTest {
    @Autowired
    ConfigurableEnvironment env;
    @Autowired
    org.springframework.cloud.netflix.ribbon.SpringClientFactory factory;

    @Test
    void dbg() {
        System.out.println("T1DBG prop=" + env.getProperty("user.ribbon.listOfServers") + " archaius="
                + com.netflix.config.ConfigurationManager.getConfigInstance().getProperty("user.ribbon.listOfServers"));
        env.getPropertySources().forEach(ps -> {
            if (ps.containsProperty("user.ribbon.listOfServers")) System.out.println("T1DBG src=" + ps.getName() + " -> " + ps.getProperty("user.ribbon.listOfServers"));
        });
        System.out.println("T1DBG lb=" + factory.getLoadBalancer("user").getAllServers());
        System.out.println("T1DBG cfg=" + factory.getClientConfig("user").get(com.netflix.client.config.CommonClientConfigKey.ListOfServers));
        com.netflix.loadbalancer.ILoadBalancer lb = factory.getLoadBalancer("user");
        System.out.println("T1DBG lbclass=" + lb);
        System.out.println("T1DBG serverList=" + factory.getInstance("user", com.netflix.loadbalancer.ServerList.class).getInitialListOfServers());
        System.out.println("T1DBG filter=" + factory.getInstance("user", com.netflix.loadbalancer.ServerListFilter.class));
    }
}
