package net.ralvalix;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.logging.Handler;
import java.util.logging.Level;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

import org.junit.jupiter.api.Test;

import standin.BungeeProxy;

/** Loads the built jar on the stand-in proxy, as a BungeeCord proxy loads a plug-in. */
class BungeeIT {
    @Test
    void enablingLogsTheSpigotOnlyNotice() {
        List<LogRecord> records = new CopyOnWriteArrayList<>();
        Logger proxyLog = Logger.getLogger("Proxy");
        proxyLog.addHandler(new Handler() {
            public void publish(LogRecord record) {
                records.add(record);
            }

            public void flush() {
            }

            public void close() {
            }
        });
        BungeeProxy.main(new String[] {"target"});
        assertTrue(records.stream().anyMatch(record -> record.getLevel() == Level.SEVERE
                && record.getMessage().contains("[RalvaLix] This is a spigot only plugin for now, check back later!")));
    }
}
