var bridgeServers = ["https://bridge.app.example/api"];
